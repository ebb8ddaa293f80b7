package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

/**
 * The floating widget sent with the startup config: its image, size, place, the pages it shows
 * on, the server-time window it shows in, and the action a click runs.
 */
public class FloatingViewConfig {
    @SerializedName("imageUrl")
    public String mImageUrl;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    /**
     * Gravity flags, as in android.view.Gravity.
     */
    @SerializedName("gravity")
    public int mGravity;

    /**
     * Left, top, right and bottom margins in dp.
     */
    @SerializedName("margins")
    public int[] mMargins;

    /**
     * Page codes: home, profile, my_profile, photo_detail.
     */
    @SerializedName("page")
    public String[] mPage;

    @SerializedName("startTime")
    public long mStartTime;

    @SerializedName("endTime")
    public long mEndTime;

    @SerializedName("action")
    public Action mAction;
}
