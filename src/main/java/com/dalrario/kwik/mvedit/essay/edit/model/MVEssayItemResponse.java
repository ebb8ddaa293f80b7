/*
 * Wraps a caller-supplied list of essay items as a ResponseList serialized under "items"; the
 * final field keeps that same list reference, so later changes to the list show through getItems.
 */
package com.dalrario.kwik.mvedit.essay.edit.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;

public class MVEssayItemResponse extends ResponseList<MVEssayItem> {

    @SerializedName("items")
    public final List<MVEssayItem> mEssayEditItems;

    public MVEssayItemResponse(List<MVEssayItem> items) {
        mEssayEditItems = items;
    }

    @Override
    public List<MVEssayItem> getItems() {
        return mEssayEditItems;
    }
}
