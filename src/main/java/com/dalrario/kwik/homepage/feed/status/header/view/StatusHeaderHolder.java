/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalrario.kwik.homepage.feed.status.header.view;

public class StatusHeaderHolder {
}
