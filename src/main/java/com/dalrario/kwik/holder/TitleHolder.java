/*
 * Immutable String wrapper that can only be created through of, because the constructor is
 * private.
 */
package com.dalrario.kwik.holder;

public final class TitleHolder {

    public final String value;

    private TitleHolder(String value) {
        this.value = value;
    }

    public static TitleHolder of(String value) {
        return new TitleHolder(value);
    }

}
