/*
 * Consumes a first back press, showing a toast and posting a Defaults event, and lets a second
 * press within 3000 ms pass on by returning false.
 */
package com.dalrario.kwik.homepage.backpress;

import android.os.SystemClock;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.holder.Defaults;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.util.ToastUtil;

/**
 * Double-press-back to confirm exit activity.
 */
public final class ExitConfirmBackHandler implements BackPressListener {
  
  private long lastBackPressTime = 0;
  
  @Override
  public boolean onBackPressed() {
    if (!isWithinExitWindow()) {
      org.greenrobot.eventbus.EventBus.getDefault().post(new Defaults());
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Records the time and shows the toast only outside the window; presses at 10000 and 12000 ms
   * make the second return false, while presses at 10000 and 14000 ms both toast.
   */
  private boolean isWithinExitWindow() {
    long now = SystemClock.elapsedRealtime();

    if (now - lastBackPressTime < 3000) {
      return true;
    } else {
      lastBackPressTime = now;

      ToastUtil.normal(R.string.exit_press_again);

      return false;
    }
  }
}
