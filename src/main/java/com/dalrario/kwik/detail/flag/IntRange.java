/*
 * Immutable start/end int pair, stored exactly as given with no ordering check.
 */
package com.dalrario.kwik.detail.flag;

public class IntRange {
    public final int start;
    public final int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
