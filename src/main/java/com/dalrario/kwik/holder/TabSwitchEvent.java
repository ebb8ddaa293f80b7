/*
 * Immutable carrier of a single int value fixed at construction.
 */
package com.dalrario.kwik.holder;

public class TabSwitchEvent {

    public final int value;

    public TabSwitchEvent(int value) {
        this.value = value;
    }

}
