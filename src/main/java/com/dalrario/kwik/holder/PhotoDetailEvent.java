/*
 * Immutable carrier of a single int value fixed at construction.
 */
package com.dalrario.kwik.holder;

public class PhotoDetailEvent {

    public final int value;

    public PhotoDetailEvent(int value) {
        this.value = value;
    }

}
