package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

/**
 * A hot search keyword and its status.
 */
public class HotKeyword {
    @SerializedName("keyword")
    public String mKeyword;

    @SerializedName("status")
    public int mStatus;
}
