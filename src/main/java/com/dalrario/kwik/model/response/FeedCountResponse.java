/*
 * Feed page that also carries a count and a numeric result code from the same response.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class FeedCountResponse extends FeedResponse {

    @SerializedName("count")
    public int mCount;

    @SerializedName("result")
    public int mResultCode;
}
