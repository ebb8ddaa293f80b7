package com.kwai.yoda.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public final class ViewUtil {

  private ViewUtil() {
  }

  public static int dip2px(Context context, float dip) {
    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  /**
   * The space a page's content leaves for the status bar: the bar's height once content is drawn
   * under it (API 21 and up), else nothing.
   */
  public static int getStatusSpaceHeight(Activity activity) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getStatusBarHeight(activity) : 0;
  }

  /**
   * Draws the content under a status bar of the given colour, with dark icons when darkIcons.
   */
  public static void setStatusBarStyle(Activity activity, int color, boolean darkIcons) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    activity.getWindow().setStatusBarColor(color);
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    if (darkIcons) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    activity.getWindow().getDecorView().setSystemUiVisibility(flags);
  }

  /**
   * Fades the view in or out over duration ms, then sets the visibility and calls the listener.
   */
  public static void animateVisibility(View view, int visibility, long duration,
      Animator.AnimatorListener listener) {
    boolean show = visibility == View.VISIBLE;
    if (view.getVisibility() == visibility && (!show || view.getAlpha() == 1F)) {
      return;
    }
    if (show && view.getVisibility() != View.VISIBLE) {
      view.setAlpha(0F);
      view.setVisibility(View.VISIBLE);
    }
    view.animate().alpha(show ? 1F : 0F).setDuration(duration)
        .setListener(new AnimatorListenerAdapter() {
          private Animator started;

          @Override
          public void onAnimationStart(Animator animation) {
            started = animation;
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            if (animation != started) {
              return;
            }
            view.setVisibility(visibility);
            if (listener != null) {
              listener.onAnimationEnd(animation);
            }
          }
        });
  }
}
