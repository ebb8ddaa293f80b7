/*
 * Holds an Android drawable resource id and resolves it through ResourceUtils each time create()
 * is called.
 */
package com.dalrario.kwik.sticker.icon.drawable;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.util.ResourceUtils;

public final class ResDrawableSource implements DrawableSource<Integer> {

    private final int resId;

    public ResDrawableSource(int resId) {
        this.resId = resId;
    }

    @Override
    public Drawable create() {
        return ResourceUtils.getDrawable(resId);
    }
}
