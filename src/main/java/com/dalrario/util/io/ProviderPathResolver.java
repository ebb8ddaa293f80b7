package com.dalrario.util.io;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProviderPathResolver {

  /**
   * Replaces the first {name} placeholder with a storage root, e.g. "{cache-path}/a.png" becomes
   * "<cacheDir>/a.png". Null input gives ""; a path without a placeholder comes back unchanged.
   */
  public static String resolve(Context context, String uniquePath) {
    if (context == null || uniquePath == null) {
      return "";
    }
    String fileName = extractPlaceholder(uniquePath, true);
    if (fileName.isEmpty()) {
      return uniquePath;
    }
    String rootName = resolveRoot(context, uniquePath);
    // replace swaps every occurrence of that placeholder text, not only the first.
    return uniquePath.replace(fileName, rootName);
  }

  private static String extractPlaceholder(String string, boolean escape) {
    // Non-greedy, so in "{a}{b}" the first match is "{a}".
    String regEx = "\\{(.*?)\\}";
    Pattern pattern = Pattern.compile(regEx);
    Matcher matcher = pattern.matcher(string);
    if (matcher.find()) {
      return escape ? matcher.group() : matcher.group(1);
    }

    return "";
  }

  private static String resolveRoot(Context context, String uniquePath) {
    String key = extractPlaceholder(uniquePath, false);
    String root = null;
    if ("files-path".equals(key)) {
      root = context.getFilesDir().getAbsolutePath();
    } else if ("cache-path".equals(key)) {
      root = context.getCacheDir().getAbsolutePath();
    } else if ("external-path".equals(key)) {
      root = Environment.getExternalStorageDirectory().getAbsolutePath();
    } else if ("external-files-path".equals(key)) {
      File[] externalFilesPath = ContextCompat.getExternalFilesDirs(context, null);
      if (externalFilesPath.length > 0) {
        root = externalFilesPath[0].getAbsolutePath();
      }
    } else if ("external-cache-path".equals(key)) {
      File[] externalCachePath = ContextCompat.getExternalCacheDirs(context);
      if (externalCachePath.length > 0) {
        root = externalCachePath[0].getAbsolutePath();
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && "external-media-path".equals(key)) {
      File[] externalMediaDirs = context.getExternalMediaDirs();
      if (externalMediaDirs.length > 0) {
        root = externalMediaDirs[0].getAbsolutePath();
      }
    }

    // Unknown keys, external-media-path below API 21, and empty directory arrays all fall back to
    // the external storage root.
    return TextUtils.isEmpty(root) ? Environment.getExternalStorageDirectory().getAbsolutePath() : root;
  }

}
