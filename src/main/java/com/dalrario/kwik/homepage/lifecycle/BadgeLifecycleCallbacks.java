/*
 * On every resume of the observed activity, reports and clears a stored badge count on an IO
 * thread.
 */
package com.dalrario.kwik.homepage.lifecycle;

import android.app.Activity;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ThreadPools;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The helper class to deal with the Badge clear and toast.
 */
public final class BadgeLifecycleCallbacks extends ActivityLifecycleAdapter {
  @Override
  public void onActivityResumed(Activity activity) {
    super.onActivityResumed(activity);

    ThreadPools.ioExecutor.execute(() -> showBadgeToast());
  }

  private static void showBadgeToast() {
    // A positive count is shown once in a toast and then reset to 0; the launcher badge is removed
    // whether or not a count was stored.
    if (CachedLoginInfo.getShortcutBadgerCount() > 0) {
      ToastUtil.normal(ResourceUtils.getFormattedString(R.string.badger_toast,
          CachedLoginInfo.getShortcutBadgerCount()));
      CachedLoginInfo.setShortcutBadgerCount(0);
    }
    ShortcutBadger.removeCount(Activities.getContext());
  }
}
