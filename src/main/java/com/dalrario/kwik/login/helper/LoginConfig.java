package com.dalrario.kwik.login.helper;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.PackageUtils;

public final class LoginConfig {
  // Both the Play Store and Google Play services have to be installed.
  public static boolean isGmsAvailable() {
    try {
      if (!PackageUtils.isPackageInstalled("com.android.vending")) {
        return false;
      }
      if (!PackageUtils.isPackageInstalled("com.google.android.gms")) {
        return false;
      }
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Needs both packages installed and a version name whose first dot-separated part is above 11.
   * For example, "12.8.74" passes and "11.9.1" fails.
   */
  public static boolean isGmsVersionSupported() {
    if (!isGmsAvailable()) {
      return false;
    }

    try {
      PackageInfo gmsPackageInfo = Activities.getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
      if (gmsPackageInfo == null || TextUtils.isEmpty(gmsPackageInfo.versionName)) {
        return false;
      }

      // If the first part is not numeric, parseInt throws. The catch below turns that into false.
      int majorVersion = Integer.parseInt(gmsPackageInfo.versionName.split("\\.")[0]);
      return majorVersion > 11;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The phone number hint picker comes from Google Play services' credentials API.
   */
  public static boolean isPhoneHintEnabled() {
    return isGmsAvailable();
  }

  /**
   * The SMS retriever needs a Google Play services release that has it.
   */
  public static boolean isSmsRetrieverEnabled() {
    return isGmsVersionSupported();
  }
}
