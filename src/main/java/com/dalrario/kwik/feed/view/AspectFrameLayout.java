package com.dalrario.kwik.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Sizes itself from the measured height: the width is the height divided by the ratio, rounded up,
 * and both dimensions are forced exact. With a ratio of zero the default measurement is used.
 */
public class AspectFrameLayout extends FrameLayout {

    private double aspectRatio;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Negative ratios are rejected; setting the same value again skips the relayout. A ratio of
     * zero is accepted.
     */
    @SuppressWarnings("unused")
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }

        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: height 1000 with ratio 1.5 gives width ceil(666.67) = 667.
        if (aspectRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // the width is derived from the height and the aspect ratio
        //noinspection SuspiciousNameCombination
        super.onMeasure(
                MeasureSpec.makeMeasureSpec((int) Math.ceil(height / aspectRatio), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }
}
