/*
 * A pager that ignores load calls while a load is running and clears invalidated data before
 * loading again. Its addPageItems puts each page's items at the front of the list: the first page
 * is prepended whole, and later pages are merged in order, without duplicates.
 */
package com.dalrario.kwik.message.detail.pagination;

import java.util.List;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.dalrario.kwik.retrofit.c.BasePager;

public abstract class MergeablePager<K extends PageResult<V>, V> extends BasePager<K, V> {
    @Override
    public void load() {
        // Returning early keeps a second request from starting while one is in flight.
        if (isLoading()) {
            return;
        }
        if (isInvalidated()) {
            clear();
        }
        super.load();
    }

    @Override
    protected void addPageItems(K response, List<V> list) {
        List<V> items = response.getItems();
        if (items != null) {
            int i = 0;
            if (isFirstPage()) {
                list.addAll(0, items);
                return;
            }
            // Inserts the page's new items in order, skipping those already in the list
            int skipped = 0;
            while (i < items.size()) {
                if (!list.contains(items.get(i))) {
                    // With list [c, d] and page [a, c, b]: a goes to index 0, c is skipped, and b
                    // goes to index 2-1=1, giving [a, b, c, d].
                    list.add(i - skipped, items.get(i));
                } else {
                    skipped++;
                }
                i++;
            }
        }
    }
}
