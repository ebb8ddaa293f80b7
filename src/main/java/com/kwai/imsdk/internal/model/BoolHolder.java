/*
 * Immutable wrapper carrying one boolean flag, set once at construction.
 */
package com.kwai.imsdk.internal.model;

public class BoolHolder {
    public final boolean enabled;

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
