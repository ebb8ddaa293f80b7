package com.dalrario.kwik.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.image.zoom.BoundsProvider;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * An image that the user pans with one finger and zooms with two. It always covers the region
 * that the bounds provider gives (the whole view without one).
 */
public class KwaiZoomImageView extends ImageView {
    /**
     * How far past the smallest scale the user may zoom in.
     */
    private static final float MAX_ZOOM = 4.0F;

    private final Matrix imageMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private BoundsProvider.Bounds boundsProvider;
    /**
     * When set, refreshScale makes the covering scale the smallest one the user can zoom out to;
     * otherwise that is the image's own size.
     */
    private boolean autoSetMinScale;
    private float minScale = 1.0F;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public KwaiZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public KwaiZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KwaiZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setBoundsProvider(BoundsProvider.Bounds boundsProvider) {
        this.boundsProvider = boundsProvider;
    }

    public void setAutoSetMinScale(boolean autoSetMinScale) {
        this.autoSetMinScale = autoSetMinScale;
    }

    /**
     * Decodes the image off the main thread, shows it and fits it to the bounds. A failed load
     * leaves the view as it was.
     */
    public void loadImage(Uri uri) {
        ImageConverter.loadAsync(ImageRequestBuilder.newBuilderWithSource(uri).build(), drawable -> {
            if (drawable != null) {
                setImageDrawable(drawable);
                refreshScale();
            }
        });
    }

    /**
     * Scales the image to just cover the bounds and centres it on them. Does nothing before an
     * image is shown or the view is laid out.
     */
    public void refreshScale() {
        Drawable drawable = getDrawable();
        RectF bounds = getBounds();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || bounds.isEmpty()) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = BoundsProvider.coverScale(bounds, width, height);
        if (autoSetMinScale) {
            minScale = scale;
        }
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(bounds.centerX() - width * scale / 2, bounds.centerY() - height * scale / 2);
        applyMatrix();
    }

    /**
     * Where the image is drawn, in view coordinates; null with no image.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float current = getScale();
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * factor));
        imageMatrix.postScale(target / current, target / current, focusX, focusY);
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getBounds() {
        if (boundsProvider != null) {
            return new RectF(boundsProvider.getBounds());
        }
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * Pulls the image back over the bounds (centring it on an axis where it is smaller), then
     * shows it with the matrix.
     */
    private void applyMatrix() {
        RectF display = getDisplayRect();
        if (display != null) {
            float[] shift = BoundsProvider.correction(display, getBounds());
            imageMatrix.postTranslate(shift[0], shift[1]);
        }
        setImageMatrix(imageMatrix);
    }
}
