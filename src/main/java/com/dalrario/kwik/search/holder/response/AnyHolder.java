/*
 * Fixes the shared holder's value type to Object; it adds nothing else.
 */
package com.dalrario.kwik.search.holder.response;

import com.dalrario.kwik.search.holder.ValueHolder;

public class AnyHolder extends ValueHolder<Object> {

    public AnyHolder(Object item) {
        super(item);
    }
}
