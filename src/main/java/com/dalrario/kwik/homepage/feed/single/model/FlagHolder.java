/*
 * Carries one boolean flag that is fixed when the object is built.
 */
package com.dalrario.kwik.homepage.feed.single.model;

public class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
