/*
 * Declares no fields or methods, so its instances carry only their type and identity.
 */
package com.kwai.imsdk.internal.model;

public class Marker {
}
