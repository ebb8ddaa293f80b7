/*
 * Marker event with no fields; only its type carries the signal.
 */
package com.dalrario.kwik.poster.event;

public class PosterUpdateEvent {
}
