/*
 * Immutable holder of one enabled boolean, fixed at construction.
 */
package com.dalrario.kwik.detail.flag;

public class ToggleFlag {
    public final boolean enabled;

    public ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
