/*
 * Receives notice that a single item of type T was removed.
 */
package com.dalrario.kwik.app.fragment.recycler.datasource;

public interface Callback<T> {
    void onItemRemoved(T t);
}
