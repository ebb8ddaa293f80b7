package com.dalrario.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Sizes of the screen and of an activity's window, in pixels.
 */
public class ScreenUtils {
    protected ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return AppContext.getApplication().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * The whole display's width, system bars included, when a context with a window is at hand.
     */
    public static int getScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return realSize(context).y;
    }

    public static int getDisplayWidth() {
        return getScreenWidth(AppContext.getApplication());
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /**
     * The navigation bar's size: on the right, its width and the usable height; at the bottom,
     * the usable width and its height; none, (0, 0).
     */
    public static Point getNavigationBarSize() {
        Context context = AppContext.getApplication();
        Point real = realSize(context);
        Point usable = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return new Point();
        }
        windowManager.getDefaultDisplay().getSize(usable);
        if (usable.x < real.x) {
            return new Point(real.x - usable.x, usable.y);
        }
        if (usable.y < real.y) {
            return new Point(usable.x, real.y - usable.y);
        }
        return new Point();
    }

    private static Point realSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = context == null ? null
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            size.set(getScreenWidth(), getScreenHeight());
        } else {
            windowManager.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }

    /**
     * The height of the activity's visible window area (below the status bar, above the keyboard
     * and navigation bar).
     */
    public static int getAvailableHeight(Activity activity) {
        if (activity == null) {
            return getScreenHeight();
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * The height of the activity's content view, or of the screen before it is laid out.
     */
    public static int getContentHeight(Activity activity) {
        View content = activity == null ? null : activity.findViewById(android.R.id.content);
        return content == null || content.getHeight() == 0 ? getScreenHeight() : content.getHeight();
    }

    public static int getActivityHeight(Activity activity) {
        return getContentHeight(activity);
    }

    /**
     * The system brightness setting, 0 to 255.
     */
    public static int getBrightness() {
        return Settings.System.getInt(AppContext.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
