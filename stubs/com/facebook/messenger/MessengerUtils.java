// Stand-in for the Facebook SDK (MessengerUtils)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook.messenger;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MessengerUtils {
  private MessengerUtils() {
  }

  /** Whether the Messenger app is installed on this device. */
  public static boolean hasMessengerInstalled(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.facebook.orca", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
