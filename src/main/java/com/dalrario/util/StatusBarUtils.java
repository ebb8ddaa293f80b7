package com.dalrario.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: its height, and its colour and icon shade for an activity.
 */
public class StatusBarUtils {
    protected StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        Context source = context == null ? AppContext.getApplication() : context;
        int id = source.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? source.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the status bar; darkIcons asks for dark icons on a light bar.
     */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Back to a black status bar with light icons. */
    public static void resetStatusBar(Activity activity) {
        setStatusBar(activity, 0xFF000000, false);
    }
}
