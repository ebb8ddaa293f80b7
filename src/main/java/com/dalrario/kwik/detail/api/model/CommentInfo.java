/*
 * Gson model for an added comment: its id, text, numeric type and voice data, read from the JSON
 * names in the annotations.
 */
package com.dalrario.kwik.detail.api.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Voice;

public class CommentInfo {
    @SerializedName("comment_id")
    public String mId;
    @SerializedName("content")
    public String mContent;
    @SerializedName("type")
    public int mType;
    @SerializedName("voice")
    public Voice mVoice;
}
