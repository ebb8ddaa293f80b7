/*
 * Immutable carrier of a single int value fixed at construction.
 */
package com.dalrario.kwik.holder;

public class ProfileOpenEvent {

    public final int value;

    public ProfileOpenEvent(int value) {
        this.value = value;
    }

}
