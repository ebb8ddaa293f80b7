/*
 * Daily recommendation categories read from the categories key as a single page; hasMore always
 * reports false.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class DailyRecommendResponse implements PageResult<DailySelectionItem> {

    @SerializedName("categories")
    public List<DailySelectionItem> mDailyRecommends;

    @Override
    public List<DailySelectionItem> getItems() {
        return mDailyRecommends;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
