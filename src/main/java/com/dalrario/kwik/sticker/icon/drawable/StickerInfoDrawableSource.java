/*
 * Turns sticker metadata into a StickerProgressDrawable, which begins loading the image as soon as
 * create() constructs it. It also exposes the sticker's image URI.
 */
package com.dalrario.kwik.sticker.icon.drawable;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.sticker.icon.model.StickerInfo;

public class StickerInfoDrawableSource implements DrawableSource<String> {

    private final StickerInfo info;

    public StickerInfoDrawableSource(StickerInfo info) {
        this.info = info;
    }

    @Override
    public Drawable create() {
        return new StickerProgressDrawable(info);
    }

    public String getImageUri() {
        return info.mImageUri;
    }
}
