/*
 * Reports whether a ViewPager is settling after a user drag. A page-change listener records each
 * scroll state.
 */
package com.dalrario.kwik.detail.util;

import androidx.viewpager.widget.ViewPager;

public class PagerSettleTracker {
    private final ViewPager viewPager;
    private int lastState = ViewPager.SCROLL_STATE_IDLE;
    private boolean settling;

    public PagerSettleTracker(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // DRAGGING is not handled, so settling keeps its value during a drag. Dragging
                // again mid-settle keeps it true until the pager goes idle.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        settling = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Settling reached straight from idle, as in a programmatic smooth scroll,
                        // leaves this false.
                        settling = lastState == ViewPager.SCROLL_STATE_DRAGGING;
                        break;
                }

                lastState = state;
            }
        });
    }

    public boolean isSettling() {
        return settling;
    }
}
