/*
 * Extends the holder as a raw type, so its value field is typed Object.
 */
package com.dalrario.kwik.search.holder.value;

import com.dalrario.kwik.search.holder.ValueHolder;

public class RawHolder extends ValueHolder{
    public RawHolder(Object value) {
        super(value);
    }
}
