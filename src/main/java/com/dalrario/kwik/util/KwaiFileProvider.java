/*
 * Builds content URIs for files through the FileProvider whose authority is the package name plus
 * ".provider". The authority is worked out on the first call and kept in a static field.
 */
package com.dalrario.kwik.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class KwaiFileProvider extends FileProvider {
  private static String authority;

  public static Uri buildUri(final Activity activity, final File file) {
    return FileProvider.getUriForFile(activity, getAuthority(activity), file);
  }

  /**
   * Cached after the first call, so later calls return the first activity's package authority.
   */
  private static String getAuthority(final Activity activity) {
    if (TextUtils.isEmpty(authority)) {
      authority = activity.getPackageName() + ".provider";
    }
    return authority;
  }
}
