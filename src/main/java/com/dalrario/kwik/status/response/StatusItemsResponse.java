/*
 * Parses the server's "available" list of strings as one page of results; hasMore is always false,
 * so it always reports a single page.
 */
package com.dalrario.kwik.status.response;

import com.google.gson.annotations.SerializedName;

import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class StatusItemsResponse implements PageResult<String> {
    @SerializedName("available")
    public List<String> mItems;

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<String> getItems() {
        return mItems;
    }
}
