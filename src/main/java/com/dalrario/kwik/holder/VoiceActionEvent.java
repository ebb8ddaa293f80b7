/*
 * Immutable carrier of a single int value fixed at construction.
 */
package com.dalrario.kwik.holder;

public class VoiceActionEvent {

    public final int value;

    public VoiceActionEvent(int value) {
        this.value = value;
    }

}
