/*
 * Immutable carrier of a single int value fixed at construction.
 */
package com.dalrario.kwik.holder;

public class ConfigurationChangeEvent {

    public final int value;

    public ConfigurationChangeEvent(int value) {
        this.value = value;
    }

}
