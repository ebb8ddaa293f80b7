/*
 * Mutable wrapper for one int, which callers may reassign after construction.
 */
package com.dalrario.kwik.holder;

public class PageHolder {
    public int value;

    public PageHolder(int value) {
        this.value = value;
    }
}
