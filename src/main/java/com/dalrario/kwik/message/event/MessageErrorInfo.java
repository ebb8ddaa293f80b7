package com.dalrario.kwik.message.event;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON detail the server gives with a refused message (code 24100).
 */
public class MessageErrorInfo {
    @SerializedName("error_code")
    public int mErrorCode;
}
