/*
 * Immutable display settings with two forms: a visibility-only form that fixes mode to 1 and the
 * column range to 0..0, and a mode-with-range form whose visible flag is always false.
 */
package com.dalrario.kwik.detail.flag;

public class DisplayFlags {
    public final boolean visible;
    public final int mode;
    public final int columnStart;
    public final int columnEnd;

    public DisplayFlags(boolean visible) {
        this.visible = visible;
        this.mode = 1;
        this.columnStart = 0;
        this.columnEnd = 0;
    }

    public DisplayFlags(int mode, int start, int end) {
        this.visible = false;
        this.mode = mode;
        this.columnStart = start;
        this.columnEnd = end;
    }
}
