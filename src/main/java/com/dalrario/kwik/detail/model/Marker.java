/*
 * Empty model class, with no fields or methods.
 */
package com.dalrario.kwik.detail.model;

public class Marker {
}
