package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

import java.util.Locale;

public class ResourceIdUtils {

  /**
   * Still images (jpg, png, webp) can be served as WEBP; other resources, animated GIFs among
   * them, only in their own format. An id without an extension is taken as a still image.
   */
  public static boolean supportsWebp(String resourceId) {
    if (TextUtils.isEmpty(resourceId)) {
      return false;
    }
    int dot = resourceId.lastIndexOf('.');
    if (dot < 0 || dot < resourceId.lastIndexOf('/')) {
      return true;
    }
    String extension = resourceId.substring(dot + 1).toLowerCase(Locale.US);
    return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")
        || extension.equals("webp");
  }
}
