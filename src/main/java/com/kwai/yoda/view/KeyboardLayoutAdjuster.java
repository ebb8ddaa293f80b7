/*
 * Keeps a view's height equal to the bottom of the window's visible frame, so when the soft
 * keyboard covers part of the window the view shrinks to stay above it. attach registers a
 * global-layout listener on the view; on each layout pass adjustLayoutHeight reads the visible
 * frame and, only if its bottom moved, writes the new height and requests a layout.
 */
package com.kwai.yoda.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardLayoutAdjuster {

    private View targetView;
    private int lastVisibleHeight;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * 此方法可在页面创建时进行添加
     */
    public static void attach(View view) {
        // No reference is kept here; the instance lives as long as the listener the view tree
        // holds.
        new KeyboardLayoutAdjuster(view);
    }

    /**
     * @param target 被适配软键盘可见性的View,一般建议为activity根布局
     */
    private KeyboardLayoutAdjuster(View target) {
        if (target != null) {
            targetView = target;
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            adjustLayoutHeight();
                        }
                    });
            // The params object is captured once and later changed in place, so the new height
            // goes into the same object the view already uses.
            layoutParams = targetView.getLayoutParams();
        }
    }

    /**
     * 如果view的可见高度发生变化，即重新设置layoutparams
     */
    private void adjustLayoutHeight() {
        int visibleBottom = getVisibleBottom();
        // lastVisibleHeight starts at 0, so the first pass writes the height; after that an
        // unchanged bottom skips requestLayout, which stops the listener from driving endless
        // relayouts.
        if (visibleBottom != lastVisibleHeight) {
            layoutParams.height = visibleBottom;
            targetView.requestLayout();
            lastVisibleHeight = visibleBottom;
        }
    }

    private int getVisibleBottom() {
        Rect bounds = new Rect();
        targetView.getWindowVisibleDisplayFrame(bounds);
        // bottom is a window coordinate, not a measured height: with a 1920px frame and a 700px
        // keyboard it drops to 1220.
        return bounds.bottom;
    }

}
