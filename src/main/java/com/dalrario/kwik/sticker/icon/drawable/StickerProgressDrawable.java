/*
 * Draws a sticker image that is fetched asynchronously through the Fresco pipeline, with a
 * progress ring shown until decoding finishes. The constructor starts the fetch. Progress
 * callbacks on the I/O executor set the drawable level, and draw() turns that level into an arc
 * sweep. On success the callback stores an AnimatedDrawable2 and its ValueAnimator, and from then
 * on draw(), alpha, color filter and opacity are delegated to it. A start() that arrives before
 * the animator exists is remembered in pendingStart and carried out on the first draw after
 * loading.
 */
package com.dalrario.kwik.sticker.icon.drawable;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.animator.AnimatedDrawableValueAnimatorHelper;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.util.StickerFileResolver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ThreadPools;

public class StickerProgressDrawable extends Drawable implements Animatable {

    /**
     * Written on the I/O executor thread when loading succeeds and read on the drawing thread. It
     * stays null until then.
     */
    ValueAnimator animator;
    /**
     * Set when start() is called before the animator exists. Cleared by stop() or when draw()
     * performs the deferred start.
     */
    private boolean pendingStart;
    /**
     * Zero as an ARGB color is fully transparent, so by default only the progress arc is visible.
     */
    private int trackColor = 0;
    private int progressColor = ResourceUtils.getColor(R.color.color_ff8000);
    private float centerX;
    private float centerY;
    private float radius;
    private RectF arcBounds = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile because the fetch callback assigns it on an executor thread while draw() and the
     * alpha and filter methods read it on the UI thread.
     */
    private volatile AnimatedDrawable2 animatedDrawable;

    private int width, height;

    public StickerProgressDrawable(StickerInfo stickerInfo) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        // Width and height are set before loadImage because the fetch callback may run on another
        // thread at any time and uses them for the animated drawable's bounds.
        width = stickerInfo.mWidth;
        height = stickerInfo.mHeight;
        loadImage(stickerInfo);
    }

    private void loadImage(StickerInfo stickerInfo) {
        Uri uri = StickerFileResolver.resolveUri(stickerInfo);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new DataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResult(DataSource<CloseableReference<CloseableImage>> source) {
                CloseableReference<CloseableImage> result = null;
                try {
                    result = source.getResult();
                    // If the factory returns something that is not an AnimatedDrawable2, the cast
                    // throws, the error is reported, and animatedDrawable stays null, so the
                    // progress ring keeps being drawn.
                    animatedDrawable = (AnimatedDrawable2) Fresco.getImagePipelineFactory()
                            .getAnimatedDrawableFactory(Activities.getContext()).
                            createDrawable(result.get());
                    // The animated image is laid out at the sticker's own size from its metadata,
                    // not at this drawable's current bounds.
                    animatedDrawable.setBounds(0, 0, width, height);
                    animator = AnimatedDrawableValueAnimatorHelper.createValueAnimator(animatedDrawable);
                } catch (Throwable t) {
                    ErrorReporter.report(t);
                } finally {
                    // The result and the data source are closed on every outcome so their pipeline
                    // resources are released.
                    CloseableReference.closeSafely(result);
                    dataSource.close();
                }
            }

            @Override
            public void onFailure(DataSource<CloseableReference<CloseableImage>> source) {
                // The data source is closed without reporting anything, which leaves
                // animatedDrawable null and the ring on screen.
                dataSource.close();
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> source) {
                dataSource.close();
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> source) {
                // Pipeline progress runs from 0 to 1 and is scaled to the Drawable level range 0
                // to 10000. For example, 0.25 becomes level 2500.
                setLevel((int) (10000 * source.getProgress()));
            }
        }, ThreadPools.ioExecutor);
    }

    @Override
    public void draw(Canvas canvas) {
        if (animatedDrawable == null) {
            // Progress ring shown until the image has been decoded.
            paint.setColor(trackColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
            // Level 2500 gives 360 * 2500 / 10000 = 90 degrees. The multiplication happens first,
            // so the integer division does not truncate to zero. The sweep starts at angle 0, the
            // three o'clock position, and runs clockwise.
            int sweepAngle = 360 * getLevel() / 10000;
            paint.setColor(progressColor);
            canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
        } else {
            // Performs a start() that was requested before loading finished. The flag is cleared
            // first so the start happens only once.
            if (animator != null && pendingStart) {
                pendingStart = false;
                start();
            }
            try {
                animatedDrawable.draw(canvas);
            } catch (Throwable t) {
                ErrorReporter.report(t);
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The ring is centered in the bounds with a radius of one sixth of the width. For example,
        // 300px-wide bounds give a 50px radius, which is a 100px circle. The 6px stroke is drawn
        // centered on that path.
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        float radius = bounds.width() / 6f;

        this.centerX = cx;
        this.centerY = cy;
        this.radius = radius;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int getAlpha() {
        if (animatedDrawable == null) {
            return paint.getAlpha();
        } else {
            return animatedDrawable.getAlpha();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (animatedDrawable == null) {
            paint.setAlpha(alpha);
        } else {
            animatedDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (animatedDrawable == null) {
            paint.setColorFilter(colorFilter);
        } else {
            animatedDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (animatedDrawable == null) {
            // The drawable reports itself as opaque while the loading ring is being shown.
            return PixelFormat.OPAQUE;
        } else {
            return animatedDrawable.getOpacity();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size comes from the sticker metadata, so layout can size the view before
        // the image has loaded.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void start() {
        ValueAnimator animator = this.animator;
        if (animator == null) {
            pendingStart = true;
            return;
        }
        // A paused animator is resumed rather than restarted, and one that is already running is
        // left untouched.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        ValueAnimator animator = this.animator;
        if (animator == null) {
            // Clearing the pending flag keeps a load that finishes later from starting the
            // animation automatically.
            pendingStart = false;
            return;
        }
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
