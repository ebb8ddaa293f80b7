/*
 * Tag search results returned as one page together with the response's ussid; hasMore always
 * returns false.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class SearchTagsResponse implements PageResult<TagItem> {
    @SerializedName("tags")
    public List<TagItem> mTags;

    @SerializedName("ussid")
    public String mUssid;

    @Override
    public List<TagItem> getItems() {
        return mTags;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
