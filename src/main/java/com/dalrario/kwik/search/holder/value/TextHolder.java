/*
 * Fixes the shared holder's value type to String; it adds nothing else.
 */
package com.dalrario.kwik.search.holder.value;

import com.dalrario.kwik.search.holder.ValueHolder;

public class TextHolder extends ValueHolder<String> {

    public TextHolder(String value) {
        super(value);
    }
}
