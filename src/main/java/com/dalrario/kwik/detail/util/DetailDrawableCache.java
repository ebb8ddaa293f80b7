/*
 * Applies configured like-button artwork and keeps each loaded drawable in a map keyed by URL
 * inside a lazily created singleton. The two apply methods read URLs from AppConfigStore, skip
 * empty ones, and send each through loadDrawable. The callback assigns the drawable to the given
 * LikeButton. A URL already in the map is delivered at once. Otherwise the image pipeline loads
 * it, and a non-null result is stored before the callback runs.
 */
package com.dalrario.kwik.detail.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.image.loader.LoadCallback;
import com.dalrario.util.BitmapSaver;
import com.like.LikeButton;

import java.util.HashMap;

public final class DetailDrawableCache {
    /**
     * Grows by one entry per distinct URL that loaded a non-null drawable; nothing here removes
     * entries.
     */
    private HashMap<String, Drawable> drawableCache = new HashMap<>();

    private DetailDrawableCache() {
    }

    public static DetailDrawableCache getInstance() {
        // Holder-class idiom: INSTANCE is created when getInstance first touches InstanceHolder,
        // and class initialisation makes that happen once.
        return InstanceHolder.INSTANCE;
    }

    private static void setLikeDrawables(LikeButton likeButton, Drawable drawable) {
        likeButton.setLikeDrawable(drawable);
        likeButton.setUnlikeDrawable(drawable);
    }

    private static void setExplodingDot(LikeButton likeButton, Drawable drawable) {
        likeButton.setExplodingDotBitmap(BitmapSaver.toBitmap(drawable));
    }

    private static void setLikeDrawable(LikeButton likeButton, Drawable drawable) {
        likeButton.setLikeDrawable(drawable);
    }

    private static void setExplodingDotAndScale(LikeButton likeButton, Drawable drawable) {
        likeButton.setExplodingDotBitmap(BitmapSaver.toBitmap(drawable));
        likeButton.setMaxExplodeScale(0.5f);
        likeButton.setAnimationScaleFactor(1.5f);
    }

    public void applyLikeDrawables(LikeButton likeButton) {
        String boom = AppConfigStore.getDoubleLikeDrawable();
        String explode = AppConfigStore.getExplodeDrawable();
        // The two URLs are checked independently, so an empty double-like URL still lets the
        // explode drawable load, and the reverse.
        if (!TextUtils.isEmpty(boom)) {
            // The same drawable becomes both the liked and unliked image, so the button looks
            // alike in either state.
            loadDrawable(boom, drawable -> setLikeDrawables(likeButton, drawable));
        }
        if (!TextUtils.isEmpty(explode)) {
            loadDrawable(explode, drawable -> setExplodingDot(likeButton, drawable));
        }
    }

    public void applyUnlikeDrawables(LikeButton likeButton) {
        String like = AppConfigStore.getLikeDrawable();
        String explode = AppConfigStore.getExplodeDrawable();
        if (!TextUtils.isEmpty(like)) {
            loadDrawable(like, drawable -> setLikeDrawable(likeButton, drawable));
        }
        if (!TextUtils.isEmpty(explode)) {
            // Only this path changes explode scale to 0.5 and animation scale factor to 1.5.
            // applyLikeDrawables does not reset them, so they stay once set on a button.
            loadDrawable(explode, drawable -> setExplodingDotAndScale(likeButton, drawable));
        }
    }

    public void loadDrawable(String url, DrawableCallback callback) {
        if (drawableCache.containsKey(url)) {
            // On a hit the callback runs on the caller's thread, before loadDrawable returns.
            callback.onDrawableUpdated(drawableCache.get(url));
        } else {
            ImageRequest request = ImageRequest.fromUri(url);
            ImageConverter.loadAsync(request, new LoadCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    // A null result is neither cached nor delivered, so the next request for this
                    // URL loads it again.
                    if (drawable == null) {
                        return;
                    }
                    drawableCache.put(url, drawable);
                    callback.onDrawableUpdated(drawable);
                }
            });
        }
    }

    public interface DrawableCallback {
        void onDrawableUpdated(Drawable drawable);
    }

    private static final class InstanceHolder {
        static final DetailDrawableCache INSTANCE = new DetailDrawableCache();
    }
}
