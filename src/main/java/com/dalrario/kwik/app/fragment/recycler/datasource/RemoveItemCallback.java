/*
 * Moves a BaseRecyclerAdapter's current position to the index of the item reported as removed.
 */
package com.dalrario.kwik.app.fragment.recycler.datasource;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;

public class RemoveItemCallback<T> implements Callback<T> {
    private BaseRecyclerAdapter<T> adapter;

    public RemoveItemCallback(BaseRecyclerAdapter<T> baseRecyclerAdapter) {
        this.adapter = baseRecyclerAdapter;
    }

    @Override
    public void onItemRemoved(T t) {
        // With no adapter the callback does nothing.
        if (this.adapter == null) {
            return;
        }
        int indexOf = this.adapter.getItems().indexOf(t);
        // An item no longer found (index -1) leaves the current position unchanged.
        if (indexOf != -1) {
            this.adapter.setCurrentPosition(indexOf);
        }
    }
}
