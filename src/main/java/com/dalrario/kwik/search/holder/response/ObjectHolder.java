/*
 * Fixes the shared holder's value type to Object; it adds nothing else.
 */
package com.dalrario.kwik.search.holder.response;

import com.dalrario.kwik.search.holder.ValueHolder;

public class ObjectHolder extends ValueHolder<Object> {

    public ObjectHolder(Object item) {
        super(item);
    }
}
