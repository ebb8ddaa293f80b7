package com.dalrario.kwik.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dalrario.util.AppContext;

/**
 * Reads the app's resources through the application context, so callers need no Context of their
 * own.
 */
public final class ResourceUtils {

  private ResourceUtils() {
  }

  private static Context context() {
    return AppContext.getApplication();
  }

  private static Resources resources() {
    return context().getResources();
  }

  public static String getString(@StringRes int resId, Object... formatArgs) {
    return getFormattedString(resId, formatArgs);
  }

  /**
   * Formats only when arguments are given, so a plain string keeps any literal '%' it holds.
   */
  public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
    if (formatArgs == null || formatArgs.length == 0) {
      return resources().getString(resId);
    }
    return resources().getString(resId, formatArgs);
  }

  public static CharSequence getText(@StringRes int resId) {
    return resources().getText(resId);
  }

  public static int getColor(@ColorRes int resId) {
    return ContextCompat.getColor(context(), resId);
  }

  public static Drawable getDrawable(@DrawableRes int resId) {
    return ContextCompat.getDrawable(context(), resId);
  }

  /**
   * Looks a drawable up by its resource name; null when the app has none under that name.
   */
  public static Drawable getDrawableByName(String name) {
    Context context = context();
    int resId = resources().getIdentifier(name, "drawable", context.getPackageName());
    return resId == 0 ? null : getDrawable(resId);
  }

  public static float getDimension(@DimenRes int resId) {
    return resources().getDimension(resId);
  }

  public static int getDimensionPixelSize(@DimenRes int resId) {
    return resources().getDimensionPixelSize(resId);
  }

  public static int getPixelSize(@DimenRes int resId) {
    return getDimensionPixelSize(resId);
  }
}
