package com.dalrario.kwik.sticker.text.model;

import com.google.gson.a.c;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;

import java.util.List;
import java.util.Map;

public class TextConfig {
    /**
     * Parsed from the "effect" and "font" JSON keys.
     */
    @c(a = "effect")
    public Map<String, String> mEffectCovers;
    @c(a = "font")
    public List<TextFont> mFonts;
}
