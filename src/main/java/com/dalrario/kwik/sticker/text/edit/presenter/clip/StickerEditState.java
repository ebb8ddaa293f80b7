/*
 * Mutable holder pairing the text sticker under edit with a video clip result.
 */
package com.dalrario.kwik.sticker.text.edit.presenter.clip;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;

public class StickerEditState {
    public TextStickerDrawable sticker;
    public VideoClipResult clipResult;
}
