/*
 * Scrolls a HorizontalScrollView horizontally only, through AutoScrollHelper; each step the helper
 * computes first passes through an optional ScrollXClamper, and the returned delta is what
 * actually scrolls. The constructor zeroes the activation delay and ramp durations, so scrolling
 * starts at full speed at once.
 */
package com.dalrario.kwik.sticker.time.widget;

import android.widget.HorizontalScrollView;

public class ClampedHorizontalScroller extends androidx.core.widget.AutoScrollHelper {
    private final HorizontalScrollView scrollView;
    private ScrollXClamper clamper;

    public ClampedHorizontalScroller(HorizontalScrollView scrollView) {
        super(scrollView);
        this.scrollView = scrollView;
        setActivationDelay(0);
        setEnabled(true);
        setRampUpDuration(0);
        setRampDownDuration(0);
    }

    @Override
    public void scrollTargetBy(int dx, int dy) {
        // With no clamper the raw delta is used; a clamper may shrink it, down to zero to halt
        // scrolling.
        int actualDx = clamper != null ? clamper.clampScrollX(dx) : dx;
        scrollView.scrollBy(actualDx, dy);
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return scrollView.canScrollHorizontally(direction);
    }

    @Override
    public boolean canTargetScrollVertically(int direction) {
        return false;
    }

    public void setClamper(ScrollXClamper clamper) {
        this.clamper = clamper;
    }

    public interface ScrollXClamper {
        int clampScrollX(int dx);
    }
}
