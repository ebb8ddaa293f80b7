package com.dalrario.kwik.sticker.text.model;

import com.google.gson.a.c;

public class FontEffectConfig {
    /**
     * Read from the "font_effect" key of the response payload.
     */
    @c(a = "font_effect")
    public TextConfig mConfig;
}
