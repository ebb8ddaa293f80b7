/*
 * Immutable holder of one visible boolean, fixed at construction.
 */
package com.dalrario.kwik.detail.flag;

public class VisibleFlag {
    public final boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }
}
