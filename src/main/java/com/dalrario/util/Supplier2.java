/*
 * A source of values of type T, produced by each call to get.
 */
package com.dalrario.util;

public interface Supplier2<T> {
    T get();
}
