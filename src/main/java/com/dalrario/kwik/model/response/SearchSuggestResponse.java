/*
 * Search suggestions as a single page, with items taken from sugList alongside a result code and
 * the host-name value; hasMore is always false.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class SearchSuggestResponse implements PageResult<String> {

    @SerializedName("result")
    public int mResultCode;

    @SerializedName("sugList")
    public List<String> mKeywords;

    @SerializedName("host-name")
    public String mHostName;

    @Override
    public List<String> getItems() {
        return mKeywords;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
