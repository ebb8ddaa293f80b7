/*
 * Immutable holder of one enabled boolean, fixed at construction.
 */
package com.dalrario.kwik.detail.flag;

public class EnabledFlag {
    public final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
