/*
 * Wraps a string list built in code as a one-page PageResult; the list reference is stored as
 * given, and hasMore is always false.
 */
package com.dalrario.kwik.model.response;

import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class StringItemsResponse implements PageResult<String> {

    private final List<String> items;

    public StringItemsResponse(List<String> items) {
        this.items = items;
    }

    @Override
    public List<String> getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
