/*
 * Gson wrapper that unpacks the "music" object of a response.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class MusicResponse {

    @SerializedName("music")
    public Music mMusic;
}
