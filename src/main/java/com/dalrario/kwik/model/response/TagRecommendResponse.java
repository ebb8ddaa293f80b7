/*
 * Gson model of recommended tags under "tags", given as one page. @Keep stops shrinking tools from
 * removing or renaming the class.
 */
package com.dalrario.kwik.model.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

@Keep
public class TagRecommendResponse implements PageResult<TagInfo> {
    @SerializedName("tags")
    public List<TagInfo> mTags;

    public List<TagInfo> getItems() {
        return this.mTags;
    }

    public boolean hasMore() {
        return false;
    }
}
