/*
 * Estimates the soft keyboard height from how much of the window the content view can see. attach
 * registers a global layout listener on the Activity's first content child. After each layout,
 * onLayoutChanged compares the visible frame height with the root view height and reports a shown
 * or hidden keyboard, but only when the visible height has changed. attach returns no reference,
 * and the registered listener is what keeps the monitor reachable.
 */
package com.dalrario.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 负责监视键盘的显示，并返回键盘高度的监视类。
 */
public class KeyboardHeightMonitor {
    /**
     * 键盘状态回调接口
     */
    public interface KeyboardListener {
        /**
         * 当键盘弹起并完成layout以后调用 [主线程]
         * @param keyboardHeight 键盘当前高度
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 当键盘收起以后调用 [主线程]
         */
        void onKeyboardHidden();
    }

    private KeyboardListener listener;
    private View contentView;
    /**
     * Starts at 0, so the first layout with a nonzero visible height always produces a callback.
     */
    private int lastVisibleHeight;

    /**
     * Activity的content完成布局时触发，可见高度变化时才回调
     */
    void onLayoutChanged() {
        final int visibleHeight = getVisibleHeight();

        if (listener == null || visibleHeight == lastVisibleHeight) return;

        // 根据content可见高度的变化来估计键盘高度
        int rootHeight = contentView.getRootView().getHeight();
        int heightDiff = rootHeight - visibleHeight;

        // A gap of more than a quarter of the root counts as a keyboard. A root of 2000 with a
        // visible height of 1200 gives 800 > 500, reported as the height; a visible height of 1900
        // gives 100, reported as hidden.
        if (heightDiff > (rootHeight / 4)) {
            // keyboard probably just became visible
            int keyboardHeight = heightDiff;
            listener.onKeyboardShown(keyboardHeight);
        } else {
            // keyboard is probably hidden
            listener.onKeyboardHidden();
        }
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = (r.bottom - r.top);

        return visibleHeight;
    }

    /**
     * 监视{@code activity}
     *
     * @param activity 需要监视的Activity
     * @param listener 键盘状态回调接口
     */
    public static void attach(final Activity activity, KeyboardListener listener) {
        new KeyboardHeightMonitor(activity, listener);
    }

    private KeyboardHeightMonitor(Activity activity, KeyboardListener listener) {
        this.listener = listener;
        // Must run after the Activity's content view is set, because the first child of
        // android.R.id.content is read here.
        this.contentView = ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }
}
