/*
 * Builds an icon drawable from an image file path. Each create() call decodes the file again at
 * the square StickerSizes.ICON_SIZE and wraps the bitmap with the current activity context's
 * resources, so density scaling follows that activity.
 */
package com.dalrario.kwik.sticker.icon.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.sticker.icon.util.StickerSizes;
import com.dalrario.util.BitmapSaver;

public final class FileDrawableSource implements DrawableSource<String> {

    private final String path;

    public FileDrawableSource(String path) {
        this.path = path;
    }

    @Override
    public Drawable create() {
        Resources activityResources = Activities.getContext().getResources();
        // Nothing is cached here, so repeated create() calls decode the file again each time.
        Bitmap bitmap = BitmapSaver.decodeBitmap(path, StickerSizes.ICON_SIZE, StickerSizes.ICON_SIZE, false);
        return new BitmapDrawable(activityResources, bitmap);
    }
}
