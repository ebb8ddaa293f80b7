/*
 * onLoaded gets the drawable, or null on failure; progress is optional.
 */
package com.dalrario.kwik.image.loader;

import android.graphics.drawable.Drawable;

public interface LoadCallback {
    default void onProgress(float progress) {
    }

    void onLoaded(Drawable drawable);
}
