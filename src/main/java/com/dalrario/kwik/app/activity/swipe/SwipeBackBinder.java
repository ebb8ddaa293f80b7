/*
 * Attaches Slidr swipe-back to an activity and keeps slidable_content from drifting sideways while
 * a slide is in progress. The Slidr listener built in buildConfig records the slide state in
 * slideState and forwards every callback to the optional listener passed to the constructor. A
 * layout listener added in bindSwipeBack reads that state and puts the content back at its old
 * bounds.
 */
package com.dalrario.kwik.app.activity.swipe;

import android.app.Activity;
import android.view.View;

import com.dalrario.kwik.app.R;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;

/**
 * Bind swipe-back to activities and prevent slidable content from shifting left or right.
 */
public final class SwipeBackBinder {

    private final SlidrListener listener;
    /**
     * Written by the Slidr listener and read by adjustLayout, so it holds the state from the last
     * slide change.
     */
    private int slideState;

    public SwipeBackBinder(SlidrListener listener) {
        this.listener = listener;
    }

    /**
     * Bind slider (swipe-back) to an activity and stabilize content when panel is sliding left or right.
     *
     * @param activity Activity to bind
     */
    public SlidrInterface bindSwipeBack(Activity activity) {
        final SlidrInterface slider = Slidr.attach(activity, buildConfig());
        // The activity's layout must contain slidable_content; without it this lookup returns null
        // and the next line throws.
        final View content = activity.findViewById(R.id.slidable_content);
        content.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                adjustLayout(content, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        return slider;
    }

    private void adjustLayout(View content,
                              View v, int left, int top, int right, int bottom,
                              int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of the left edge counts; a purely vertical or width change never triggers
        // the restore.
        final boolean errorLeft = (left != oldLeft);
        final boolean shifted = slideState == 1 || slideState == 2;

        // Example: while slideState is 1, left moving from 0 to 40 puts all four edges back to
        // their old values, so the content stays at 0.
        if (errorLeft && shifted) {
            content.setLeft(oldLeft);
            content.setTop(oldTop);
            content.setRight(oldRight);
            content.setBottom(oldBottom);
        }
    }

    private SlidrConfig buildConfig() {
        return new SlidrConfig.Builder()
                .listener(new SlidrListener() {
                    @Override
                    public void onSlideStateChanged(int state) {
                        // Stored before forwarding so adjustLayout sees the new state even if the
                        // outer listener triggers a layout.
                        slideState = state;
                        // The outer listener is optional; with null, the state is still tracked
                        // and the other callbacks do nothing.
                        if (listener != null) {
                            listener.onSlideStateChanged(state);
                        }
                    }

                    @Override
                    public void onSlideChange(float percent) {
                        if (listener != null) {
                            listener.onSlideChange(percent);
                        }
                    }

                    @Override
                    public void onSlideOpened() {
                        if (listener != null) {
                            listener.onSlideOpened();
                        }
                    }

                    @Override
                    public boolean onSlideClosed() {
                        // false lets the slider finish the activity as usual.
                        return listener != null && listener.onSlideClosed();
                    }
                })
                .build();
    }
}
