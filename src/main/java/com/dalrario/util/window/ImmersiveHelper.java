package com.dalrario.util.window;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status and navigation bars in sticky immersive mode, with the content laid out under
 * them. Focus changes and dialogs can bring the bars back, so callers apply it again then.
 */
public final class ImmersiveHelper {
  private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_FULLSCREEN
      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

  private ImmersiveHelper() {
  }

  public static void applyImmersive(Activity activity) {
    if (activity == null || activity.getWindow() == null) {
      return;
    }
    activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
  }
}
