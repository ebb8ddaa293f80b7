/*
 * Holds a single string read from the voice_key field.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class VoiceKeyResponse {

    @SerializedName("voice_key")
    public String mKey;
}
