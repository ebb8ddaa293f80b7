/*
 * Item source that reports removals to a Callback and can be released.
 */
package com.dalrario.kwik.app.fragment.recycler.datasource;

public interface DataSource<MODEL> {
    void release();

    void setCallback(Callback<MODEL> callback);
}
