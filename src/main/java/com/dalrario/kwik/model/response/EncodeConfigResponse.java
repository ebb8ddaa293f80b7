/*
 * Groups the encode and decode settings returned together, with one JSON object per pipeline, each
 * bound by Gson to its own config model. A field stays null when its key is absent, so each must
 * be checked before use.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.EditorSdkDecodeConfig;
import com.dalrario.kwik.model.EncodeConfig;
import com.dalrario.kwik.model.MoveEncodeConfig;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.model.PhotoMovieEncodeConfig;

public final class EncodeConfigResponse {
    @SerializedName("encodeConfig")
    public EncodeConfig mEncodeConfig;

    @SerializedName("mvEncodeConfig")
    public MvEncodeConfig mMvEncodeConfig;

    @SerializedName("moveEncodeConfig")
    public MoveEncodeConfig mMoveEncodeConfig;

    @SerializedName("photoMovieEncodeConfig")
    public PhotoMovieEncodeConfig mPhotoMovieEncodeConfig;

    @SerializedName("decodeConfig")
    public EditorSdkDecodeConfig mDecodeConfig;
}
