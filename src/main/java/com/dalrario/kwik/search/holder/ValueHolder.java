/*
 * Wraps a single value of type T in a public, reassignable field.
 */
package com.dalrario.kwik.search.holder;

public class ValueHolder<T> {
    public T value;

    public ValueHolder(T v) {
        this.value = v;
    }
}
