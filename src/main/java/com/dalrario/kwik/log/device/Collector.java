/*
 * Contract for collectors whose Callback receives each collected value.
 */
package com.dalrario.kwik.log.device;

public interface Collector<T> {

    public interface Callback<T> {
        void accept(T t);
    }
}
