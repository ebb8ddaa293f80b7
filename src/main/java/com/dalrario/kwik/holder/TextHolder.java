/*
 * Immutable String wrapper that can only be created through of, because the constructor is
 * private.
 */
package com.dalrario.kwik.holder;

public final class TextHolder {

    public final String value;

    private TextHolder(String value) {
        this.value = value;
    }

    public static TextHolder of(String value) {
        return new TextHolder(value);
    }

}
