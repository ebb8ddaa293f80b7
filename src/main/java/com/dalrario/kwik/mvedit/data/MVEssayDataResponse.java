/*
 * Gson-mapped wrapper for the "essays" array, which getItems returns as is, so it may be null, for
 * use wherever a ResponseList of MVEssayData is expected.
 */
package com.dalrario.kwik.mvedit.data;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;

public final class MVEssayDataResponse extends ResponseList<MVEssayData> {

    @SerializedName("essays")
    public List<MVEssayData> mEssays;

    @Override
    public List<MVEssayData> getItems() {
        return mEssays;
    }
}
