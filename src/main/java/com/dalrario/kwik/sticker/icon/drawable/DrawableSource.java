/*
 * Something that can build a Drawable whenever create() is called.
 */
package com.dalrario.kwik.sticker.icon.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableSource<SOURCE> {
    Drawable create();
}
