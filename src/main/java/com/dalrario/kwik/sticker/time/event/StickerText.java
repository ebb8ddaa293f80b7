/*
 * Immutable pair of a sticker and a text string, both stored as given.
 */
package com.dalrario.kwik.sticker.time.event;

import com.dalrario.kwik.sticker.Sticker;

public class StickerText {
    public final Sticker sticker;
    public final String text;

    public StickerText(Sticker sticker, String text) {
        this.sticker = sticker;
        this.text = text;
    }
}
