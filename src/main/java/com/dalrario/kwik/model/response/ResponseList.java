/*
 * Base for cursor-paged responses; subclasses supply only getItems.
 */
package com.dalrario.kwik.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.DefaultPageResult;

public abstract class ResponseList<T> implements DefaultPageResult<T> {

    @SerializedName("pcursor")
    public String mCursor;

    @Override
    public boolean hasMore() {
        // More pages exist only for a non-empty cursor other than "no_more"; null, "" and
        // "no_more" all give false.
        return !TextUtils.isEmpty(mCursor) && !"no_more".equals(mCursor);
    }

    public String getCursor() {
        return mCursor;
    }
}
