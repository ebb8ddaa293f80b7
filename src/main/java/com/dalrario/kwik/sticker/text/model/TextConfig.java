/*
 * Gson model for the font_effect object: a string-to-string map read from effect and a list of
 * TextFont read from font.
 */
package com.dalrario.kwik.sticker.text.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;

import java.util.List;
import java.util.Map;

public class TextConfig {
    @SerializedName("effect")
    public Map<String, String> mEffectCovers;
    @SerializedName("font")
    public List<TextFont> mFonts;
}
