/*
 * Fixes the shared holder's value type to Integer; it adds nothing else.
 */
package com.dalrario.kwik.search.holder.value;

import com.dalrario.kwik.search.holder.ValueHolder;

public class IntegerHolder extends ValueHolder<Integer> {
    public IntegerHolder(Integer value) {
        super(value);
    }
}
