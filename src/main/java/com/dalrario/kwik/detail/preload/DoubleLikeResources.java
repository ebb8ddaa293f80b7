/*
 * Holds the double-like drawable and two pixel sizes as static constants, loaded once when the
 * class is first initialized, so every caller gets the same Drawable instance.
 */
package com.dalrario.kwik.detail.preload;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.util.ResourceUtils;

public final class DoubleLikeResources {
    public static final Drawable doubleLikeDrawable = DesignDrawables.tintedResource(R.drawable.ic_detail_double_like, 0);
    public static final int doubleLikeSize = ResourceUtils.getPixelSize(R.dimen.photo_detail_double_like_size);
    public static final int doubleLikeSizeNew = ResourceUtils.getPixelSize(R.dimen.photo_detail_double_like_size_new);
}
