/*
 * Immutable state of the page's selection mode, with a mode number and a count.
 */
package com.dalrario.kwik.profile.download.presenter;

public class SelectionState {
    public final int mode;
    public final int count;

    public SelectionState(int mode) {
        // The single-argument form sets count to 0.
        this(mode, 0);
    }

    public SelectionState(int mode, int count) {
        this.mode = mode;
        this.count = count;
    }
}
