/*
 * Static helpers that color an activity's status bar, choose light or dark status bar icons, and
 * add top padding to views when content is laid out under the status bar. initStatusBar reads the
 * theme's action bar color and, on API 23 and later, requests dark icons when that color is white.
 * The offset methods switch the window to draw its own bar background in layout-fullscreen mode,
 * then pad each view once. Dark icons are set through the standard light-status-bar flag and, on
 * matching ROMs, through MIUI reflection or a Flyme helper; every public entry point catches and
 * prints any throwable.
 */
package com.dalrario.kwik.app.base.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.dalrario.kwik.app.R;
import com.dalrario.util.FlymeStatusBarHelper;
import com.dalrario.util.RomUtils;
import com.dalrario.util.SystemBarUtils;

import java.lang.reflect.Method;

public final class StatusBarUtils {

    public static void initStatusBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Example: a theme without the attribute yields Color.WHITE, so the bar turns
                // white and dark icons are requested so they stay visible on it. Only exactly
                // opaque white counts; any other color gets light icons.
                int color = getActionBarBackgroundColor(activity);
                activity.getWindow().setStatusBarColor(color);
                setStatusBarDarkMode(activity, color == Color.WHITE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // translucent black
                activity.getWindow().setStatusBarColor(0x1F000000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void applyStatusBarOffset(Activity activity, View... views) {
        // A color of 0 is fully transparent, so the padded content shows through the bar.
        applyStatusBarOffsetWithColor(activity, 0, views);
    }

    public static void applyStatusBarOffsetWithColor(Activity activity, int color, View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // This call replaces the whole system UI visibility, so any dark-icon setting made
                // before it would be cleared.
                setStatusBarColorAndFlags(activity, color);

                if (views != null && views.length > 0) {
                    for (View v : views)
                        applyStatusBarPadding(activity, v);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                setStatusBarColorAndFlags(activity, color);
                // Below API 23 the requested color is replaced right away by the translucent black
                // value, whatever color was passed.
                activity.getWindow().setStatusBarColor(0x1F000000);
                if (views != null && views.length > 0) {
                    for (View v : views)
                        applyStatusBarPadding(activity, v);

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean isDark) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The MIUI, standard and Flyme setters run first; the block below then makes sure
                // the standard flag matches isDark even when the RomUtils check skipped the
                // standard setter. isDark true means the light-status-bar flag is set, which gives
                // dark icons.
                setMiuiStatusBarDarkMode(activity, isDark);
                setStatusBarDarkIcons(activity, isDark);
                setLegacyStatusBarDarkMode(activity, isDark);

                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    int systemUiVisibility = decorView.getSystemUiVisibility();
                    boolean useDarkStatusBar = (systemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
                    if (useDarkStatusBar == isDark)
                        return;
                    if (isDark) {
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(systemUiVisibility);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取自定义主题的 actionBar background 颜色
     *
     * @param activity activity
     * @return actionBarBackgroundColor
     */
    private static int getActionBarBackgroundColor(Activity activity) {
        // Falls back to Color.WHITE when the theme does not define the attribute.
        return activity.obtainStyledAttributes(R.styleable.KwaiTheme).getColor(R.styleable.KwaiTheme_actionbarBackground, Color.WHITE);
    }

    /**
     * 在View的TOP加上statusbar的padding
     *
     * @param v view
     */
    private static void applyStatusBarPadding(Activity activity, View v) {
        if (v == null)
            return;
        Object tag = v.getTag(R.id.status_bar_offset_key);
        // The view tag records that padding was already added, so calling the offset methods again
        // on the same view does not add a second status bar height.
        if (tag != null && (boolean)(Boolean)tag) //已经应用过了
            return;

        int statusBarH = SystemBarUtils.getStatusBarHeight(activity);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();


        // Only a fixed pixel height grows; WRAP_CONTENT and MATCH_PARENT are negative constants
        // and are left alone. Example: a height of 100 with a 24px status bar becomes 124 and top
        // padding rises by 24, so the content area keeps its size.
        if (lp.height > 0)
            lp.height += statusBarH;

        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + SystemBarUtils.getStatusBarHeight(activity), v.getPaddingRight(), v.getPaddingBottom());
        v.setTag(R.id.status_bar_offset_key, true);
        // Posted so the parent re-measures after the current pass and picks up the changed height
        // and padding.
        v.post(() -> {
            requestParentLayout(v);
        });
    }

    private static void requestParentLayout(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /**
     * 去掉状态栏半透明，设置状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarColorAndFlags(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(color);
        // Layout-fullscreen with layout-stable lets content draw beneath the status bar, which is
        // why views need the top padding applied afterward.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (RomUtils.isMiui()) {
            try {
                Window window = activity.getWindow();
                Class<?> clazz = window.getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag is read reflectively from a MIUI class; a missing class, field or
                // method lands in the catch before anything is invoked, leaving the window
                // unchanged.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    // setExtraFlags takes a value and a mask: passing the flag as both sets it,
                    // and passing 0 with the flag as mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void setStatusBarDarkIcons(Activity activity, boolean dark) {
        if (RomUtils.supportsLightStatusBar()) {
            try {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // Works from the decor view's current flags and toggles only one bit, so the other
                // visibility flags survive.
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (dark) {
                        systemUiVisibility |= 0x00000010;
                    } else {
                        systemUiVisibility &= ~0x00000010;
                    }
                }
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void setLegacyStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (RomUtils.isFlyme()) {
            // On Flyme, icon color is handled entirely by FlymeStatusBarHelper.
            FlymeStatusBarHelper.setStatusBarDarkIcon(activity, darkMode);
        }
    }
}
