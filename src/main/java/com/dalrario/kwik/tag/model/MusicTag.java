/*
 * Gson model that holds one Music object, read from the "music" JSON key.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

public class MusicTag {
    @SerializedName("music")
    public Music mMusic;
}
