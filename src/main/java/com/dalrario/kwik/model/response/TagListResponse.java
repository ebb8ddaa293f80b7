/*
 * Cursor-paged tag list: items come from the taglist key, and paging follows ResponseList's cursor
 * rule.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Tag;

import java.util.List;

public class TagListResponse extends ResponseList<Tag> {
    @SerializedName("taglist")
    public List<Tag> mTags;

    @Override
    public List<Tag> getItems() {
        return mTags;
    }
}
