/*
 * Fixes the shared holder's value type to String; it adds nothing else.
 */
package com.dalrario.kwik.search.holder.value;

import com.dalrario.kwik.search.holder.ValueHolder;

public class StringHolder extends ValueHolder<String> {
    public StringHolder(String value) {
        super(value);
    }
}
