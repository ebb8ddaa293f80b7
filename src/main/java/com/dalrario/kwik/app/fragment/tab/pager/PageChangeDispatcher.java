/*
 * Turns ViewPager page-change callbacks into PageListener calls. bind attaches a new dispatcher to
 * the pager, and each scroll callback is reduced to the page being approached, the page being left
 * and the progress towards it. Selection and scroll-state events pass through unchanged.
 */
package com.dalrario.kwik.app.fragment.tab.pager;

import androidx.viewpager.widget.ViewPager;

public class PageChangeDispatcher {

    /**
     * Fractional pager position from the last reported scroll; it starts at 0 and is compared with
     * the new position to tell the direction.
     */
    private double lastPosition;
    private PageListener listener;


    public static void bind(ViewPager viewPager, PageListener pageListener) {
        PageChangeDispatcher dispatcher = new PageChangeDispatcher();
        dispatcher.setListener(pageListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                dispatcher.dispatchScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                dispatcher.dispatchSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                dispatcher.dispatchScrollStateChanged(i);
            }
        });
    }

    public void dispatchScrolled(int position, float offset, int offsetPixels) {

        double currentPager = position + offset;
        boolean goingLeft = lastPosition <= currentPager;

        // Repeated identical positions are dropped, so the listener never gets the same report
        // twice in a row.
        if (currentPager == lastPosition) return;

        int leftIndex;
        int rightIndex;
        float localOffset;

        // Reports the page being scrolled to, the page being left, and the progress towards the former
        if (goingLeft) {
            // Moving forward from 1.0 to 1.3 (position 1, offset 0.3) reports 2, 1, 0.3; landing
            // on 2.0 with offset 0 reports 2, 1, 1.0.
            leftIndex = position + (offset != 0 ? 1 : 0);
            rightIndex = leftIndex - 1;
            localOffset = offset == 0 ? 1.0f : offset;
        } else {
            // Moving back from 2.0 to 1.6 (position 1, offset 0.6) reports 1, 2, 0.4.
            leftIndex = position;
            rightIndex = position + 1;
            localOffset = (1 - offset);
        }

        if (listener != null)
            listener.scrolled(leftIndex, rightIndex, localOffset);

        lastPosition = currentPager;
    }

    public void dispatchSelected(int position) {
        if (listener != null) listener.selected(position);
    }

    public void dispatchScrollStateChanged(int state) {
        if (listener != null) listener.scrollStateChanged(state);
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

}
