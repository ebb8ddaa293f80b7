/*
 * Plays a burst of the double-like image at points posted as DisplayFlags of mode 3. Each bind
 * registers the presenter on the page event bus the first time and asks DetailDrawableCache for
 * the image whose URL AppConfigStore supplies, turning what arrives into a square bitmap of
 * doubleLikeSizeNew pixels. playDoubleLikeAnimation adds a fresh ImageView per event, using the
 * loaded image or the bundled drawable, runs a short settle then a grow-and-fade, and removes the
 * view at the end, so several bursts can overlap.
 */
package com.dalrario.kwik.detail.presenter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.preload.DoubleLikeResources;
import com.dalrario.kwik.detail.flag.DisplayFlags;
import com.dalrario.kwik.detail.util.DetailDrawableCache;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeAnimationPresenter extends DetailPresenter {
    /**
     * Read once when the class loads; the fade moves the image up by this many pixels.
     */
    private static final int DOUBLE_LIKE_TRANSLATION_Y = ResourceUtils.getPixelSize(R.dimen.photo_detail_double_like_translation_y);
    /**
     * Stays null until the remote image loads; playDoubleLikeAnimation uses the bundled drawable
     * meanwhile.
     */
    private Drawable likeDrawable = null;

    public static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {

        // A BitmapDrawable returns its own bitmap at its own size, ignoring w and h; vector
        // drawables are drawn onto a new w×h ARGB_8888 bitmap; any other type throws
        // IllegalArgumentException.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof androidx.vectordrawable.graphics.drawable.VectorDrawableCompat) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else if (drawable instanceof VectorDrawable) {
            return vectorToBitmap((VectorDrawable) drawable, w, h);
        }

        throw new IllegalArgumentException("Unsupported drawable type");
    }

    /**
     * The platform VectorDrawable class exists from API 21, which the annotation declares.
     */
    @TargetApi(21)
    private static Bitmap vectorToBitmap(VectorDrawable vectorDrawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }

        // 加载点赞动画
        loadLikeDrawable();
    }

    private void loadLikeDrawable() {
        String animationUrl = AppConfigStore.getDoubleLikeDrawable();
        // An empty or null URL skips loading and keeps the current drawable.
        if (!TextUtils.isEmpty(animationUrl)) {
            DetailDrawableCache.getInstance().loadDrawable(animationUrl, new DetailDrawableCache.DrawableCallback() {
                @Override
                public void onDrawableUpdated(Drawable drawable) {
                    Bitmap bitmap = drawableToBitmap(drawable, DoubleLikeResources.doubleLikeSizeNew, DoubleLikeResources.doubleLikeSizeNew);
                    // The extra scaling matters for bitmap sources, which keep their own size;
                    // vector sources are already doubleLikeSizeNew square.
                    likeDrawable = new BitmapDrawable(getAndroidContext().getResources(), Bitmap.createScaledBitmap(bitmap, DoubleLikeResources.doubleLikeSizeNew, DoubleLikeResources.doubleLikeSizeNew, true));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFromEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisplayFlags flags) {
        if (flags.mode == 3) {
            playDoubleLikeAnimation(flags.columnStart, flags.columnEnd);
        }
    }

    private void playDoubleLikeAnimation(int x, int y) {
        // Same centring offset as DoubleTapLikePresenter; with a size of 120 and a point at (300,
        // 600) the top-left lands at (180, 480).
        int size = (int) (DoubleLikeResources.doubleLikeSize * 2.0f) / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = y - size;
        params.leftMargin = x - size;

        final ImageView imageView = new ImageView(getAndroidContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        if (likeDrawable == null) {
            imageView.setImageDrawable(DoubleLikeResources.doubleLikeDrawable);
        } else {
            imageView.setImageDrawable(likeDrawable);
        }

        imageView.setScaleX(1.2f);
        imageView.setScaleY(1.2f);
        // Starts slightly large and faded; the first 50 ms step settles it to full size and
        // opacity.
        imageView.setAlpha(0.72f);

        ((ViewGroup) getView()).addView(imageView, params);
        imageView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(50).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Runs 700 ms after the first step ends, tripling the scale while fading to 0 and
                // rising by DOUBLE_LIKE_TRANSLATION_Y.
                imageView.animate()
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .scaleX(3.0f)
                        .scaleY(3.0f)
                        .alpha(0.0f)
                        .translationY(-DOUBLE_LIKE_TRANSLATION_Y)
                        .setDuration(700)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The view removes itself from whatever parent holds it when the
                                // fade ends.
                                ViewGroup parent = (ViewGroup) imageView.getParent();
                                parent.removeView(imageView);
                            }
                        }).start();
            }
        }).start();
    }
}
