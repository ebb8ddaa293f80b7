/*
 * Hot search keywords read from the list key as a single page; hasMore always returns false.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.KeywordQuery;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class HotWordsResponse implements PageResult<KeywordQuery> {
    @SerializedName("list")
    public List<KeywordQuery> mHotWords;

    @Override
    public List<KeywordQuery> getItems() {
        return mHotWords;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
