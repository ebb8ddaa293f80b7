/*
 * Gson model whose single field reads the font_effect JSON object into a TextConfig.
 */
package com.dalrario.kwik.sticker.text.model;

import com.google.gson.annotations.SerializedName;

public class FontEffectConfig {
    @SerializedName("font_effect")
    public TextConfig mConfig;
}
