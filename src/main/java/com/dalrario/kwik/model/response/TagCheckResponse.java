/*
 * Tag check result telling whether the tag exists and whether it is legal, with a getter for
 * existence.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class TagCheckResponse {

    @SerializedName("exist")
    public boolean mTagExists;

    @SerializedName("legal")
    public boolean mLegal;

    public boolean getTagExists() {
        return mTagExists;
    }
}
