/*
 * Immutable carrier of a single int offset fixed at construction.
 */
package com.dalrario.kwik.holder;

public class OffsetHolder {

    public final int value;

    public OffsetHolder(int value) {
        this.value = value;
    }

}
