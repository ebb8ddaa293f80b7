/*
 * Narrows a fragment's loaded items to those the subclass's matches accepts. It then hands the
 * result to the fragment's adapter and refreshes it.
 */
package com.dalrario.kwik.follow.search;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract  class SearchFilter<T> {
    public void applyFilter(BaseRecyclerFragment fragment, String searchString) {
        List<T>  items = fragment.getPageLoader().getItems();

        // With nothing loaded the method returns early, leaving the adapter showing whatever it
        // had.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        List<T>  searchItems = items;

        // An empty or null query passes the loader's own list unchanged. Otherwise order is kept:
        // items [a, b, c] with only b matching gives [b].
        if (!TextUtils.isEmpty(searchString)) {
            searchItems = new ArrayList<>();
            for (T item : items)
                if (matches(item, searchString)) {
                    searchItems.add(item);
                }
        }

        fragment.getAdapter2().setTabs(searchItems);
        fragment.getAdapter2().notifyDataSetChanged();
    }

    protected abstract boolean matches(T item, String searchString);
}
