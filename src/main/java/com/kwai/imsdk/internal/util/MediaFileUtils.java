package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

/**
 * 管理图片视频相关工具类
 *
 */
public class MediaFileUtils {

  /**
   * @return true if the last file name ends with one of the suffix ignore the case
   */
  public static boolean endsWithAnySuffix(String fileName, String... suffix) {
    // A null or empty name never matches.
    if (TextUtils.isEmpty(fileName)){
      return false;
    }
    // Name and suffix are both lowercased. Suffixes carry no dot, so "xjpg" matches "jpg".
    String lowerCaseFileName = LocaleStrings.toLowerLocale(fileName);
    for (String suf : suffix) {
      if (lowerCaseFileName.endsWith(LocaleStrings.toLowerLocale(suf))) {
        return true;
      }
    }
    return false;
  }

  public static boolean isImageFile(String fileName) {
    return endsWithAnySuffix(fileName, "jpg", "jpeg", "bmp", "png", "gif", "webp", "heic", "heif");
  }

  public static boolean isDownloaded(com.kwai.imsdk.internal.data.ValueHolder result) {
    if (result != null) {
      // True only for code 0 with a non-null value.
      if (result.getCode() == 0 && result.getValue() != null) {
        return true;
      }
    }
    return false;
  }

  public static boolean isNonGifImage(String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return false;
    }
    // This is a case-insensitive substring check: any name containing "gif" anywhere is excluded.
    if (LocaleStrings.toLowerLocale(fileName).contains("gif")) {
      return false;
    }
    return isImageFile(fileName);
  }
}
