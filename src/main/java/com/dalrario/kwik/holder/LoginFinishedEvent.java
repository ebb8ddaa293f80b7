/*
 * Empty class with no fields, carrying nothing beyond its type.
 */
package com.dalrario.kwik.holder;

public class LoginFinishedEvent {

}
