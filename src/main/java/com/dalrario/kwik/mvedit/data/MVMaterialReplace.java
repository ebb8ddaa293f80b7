/*
 * Gson-mapped description of one material slot: its width and height, a reference id, visibility
 * windows held as float arrays, and the original and replacement file paths.
 */
package com.dalrario.kwik.mvedit.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MVMaterialReplace {

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("refId")
    public String mRefId;

    @SerializedName("visibleTimes")
    public List<float[]> mVisibleTimes;

    @SerializedName("originFilePath")
    public String mOriginFilePath;

    @SerializedName("replaceFilePath")
    public String mReplaceFilePath;
}
