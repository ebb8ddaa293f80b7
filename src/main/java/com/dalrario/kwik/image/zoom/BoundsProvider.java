package com.dalrario.kwik.image.zoom;

import android.graphics.RectF;

/**
 * Keeps a zoomed image over a region of its view, such as a crop window.
 */
public final class BoundsProvider {

    /**
     * The region, in view coordinates, that the image must cover.
     */
    public interface Bounds {
        RectF getBounds();
    }

    private BoundsProvider() {
    }

    /**
     * The smallest scale at which an image of the given size covers the bounds on both axes.
     */
    public static float coverScale(RectF bounds, float imageWidth, float imageHeight) {
        return Math.max(bounds.width() / imageWidth, bounds.height() / imageHeight);
    }

    /**
     * The shift that brings the displayed image back over the bounds. On an axis where the image
     * is smaller than the bounds it is centred on them instead.
     */
    public static float[] correction(RectF display, RectF bounds) {
        return new float[]{axisCorrection(display.left, display.right, bounds.left, bounds.right),
                axisCorrection(display.top, display.bottom, bounds.top, bounds.bottom)};
    }

    private static float axisCorrection(float start, float end, float boundsStart, float boundsEnd) {
        if (end - start < boundsEnd - boundsStart) {
            return (boundsStart + boundsEnd) / 2 - (start + end) / 2;
        }
        if (start > boundsStart) {
            return boundsStart - start;
        }
        if (end < boundsEnd) {
            return boundsEnd - end;
        }
        return 0;
    }
}
