/*
 * Computes toolbar-related pixel heights from fixed dp values, adding the status bar height only
 * on Lollipop and later.
 */
package com.dalrario.util;

import android.content.Context;
import android.os.Build;

final public class ToolbarSizes {
    /**
     * 获取ActionBar高度（包括状态栏）。
     * @return ActionBar高度（包括状态栏）。
     */
    public static int getToolbarHeight(Context context) {
        int actionBarHeight = getMinHeight();
        // 5.0状态栏加入总高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the result is just the 48dp minimum.
            actionBarHeight += StatusBarUtils.getStatusBarHeight(context);
        }
        return actionBarHeight;
    }

    /**
     * Toolbar的最小高度（不包括状态栏），为48dp。
     * @return Toolbar的最小高度。
     */
    public static int getMinHeight() {
        return DensityUtils.dpToPx(48f);
    }

    /**
     * Toolbar下方内容偏移量，8dp + 状态栏高度（>= 5.0)。
     * @return 偏移量。
     */
    public static int getStatusBarOffset(Context context) {
        // For example, at density 2 with a 48 px status bar on Lollipop or later, the offset is 48
        // + 16 = 64 px, so getHeaderHeight returns 64 + 128 = 192 px.
        return ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?
                DensityUtils.dpToPx(8.0f) :
                StatusBarUtils.getStatusBarHeight(context) + DensityUtils.dpToPx(8.0f));
    }

    /**
     * Toolbar真正的高度，64dp + 偏移量。
     */
    public static int getHeaderHeight(Context context) {
        return getStatusBarOffset(context) + DensityUtils.dpToPx(64.0f);
    }

    /**
     * 获取ActionBar高度（包括状态栏）。
     * @return ActionBar高度（包括状态栏）。
     */
    public static int getActionBarHeight(Context context) {
        return getToolbarHeight(context);
    }
}
