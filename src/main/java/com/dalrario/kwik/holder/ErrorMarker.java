package com.dalrario.kwik.holder;

/**
 * Empty class with no fields or methods, usable only as a type.
 */
public class ErrorMarker {

}
