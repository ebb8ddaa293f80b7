package com.dalrario.kwik.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dalrario.util.HashUtils;

/**
 * The hash of the signing certificate this package was installed with, which the startup
 * requests send so the server can tell an official build from a repackaged one.
 */
public final class SignatureVerifier {
  private SignatureVerifier() {
  }

  /**
   * The MD5 of the first signature, in hex; an empty string when the package has none or cannot
   * be read.
   */
  @SuppressWarnings("deprecation")
  public static String getSignatureHash(Context context) {
    try {
      PackageInfo info = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      Signature[] signatures = info.signatures;
      if (signatures == null || signatures.length == 0) {
        return "";
      }
      return HashUtils.md5(signatures[0].toByteArray());
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return "";
    }
  }
}
