package com.dalrario.kwik.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * The marks of a creator's grade: the ring drawn over the avatar, which the app config names for
 * each grade, and the badge and colours of the creator label. Grade 0 has none.
 */
public final class AvatarRingUtil {

  private static final int[] LEVEL_BADGES = {
      R.drawable.ic_creator_level_1, R.drawable.ic_creator_level_2, R.drawable.ic_creator_level_3};
  private static final int[][] LEVEL_GRADIENTS = {
      {0xFF4FC3F7, 0xFF177FE2}, {0xFFBA68C8, 0xFF7B1FA2}, {0xFFFFD54F, 0xFFFF6000}};

  private AvatarRingUtil() {
  }

  /**
   * Shows the grade's ring over the avatar once it loads, or clears the ring. A view bound again
   * before the ring arrives keeps only the ring of its latest grade.
   */
  public static void addAvatarRing(KwaiImageView avatar, int grade) {
    String url = findRingUrl(grade);
    avatar.setTag(R.id.avatar_ring_url, url);
    avatar.setForegroundDrawable(null);
    if (TextUtils.isEmpty(url)) {
      return;
    }
    ImageConverter.loadAsync(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(),
        drawable -> {
          if (drawable != null && url.equals(avatar.getTag(R.id.avatar_ring_url))) {
            avatar.setForegroundDrawable(drawable);
          }
        });
  }

  /**
   * The badge beside the creator label; 0 for grade 0. Grades above the last level show its badge.
   */
  public static int getLevelBadgeRes(int grade) {
    return grade <= 0 ? 0 : LEVEL_BADGES[Math.min(grade, LEVEL_BADGES.length) - 1];
  }

  /**
   * The creator label's background, left to right, as ARGB values.
   */
  public static int[] getLevelGradientColors(int grade) {
    return LEVEL_GRADIENTS[Math.max(0, Math.min(grade, LEVEL_GRADIENTS.length) - 1)];
  }

  private static String findRingUrl(int grade) {
    if (grade <= 0) {
      return null;
    }
    List<AppConfigResponse.AvatarDecorationConfig> configs = AppConfigStore.getAvatarDecorationConfig();
    if (configs != null) {
      for (AppConfigResponse.AvatarDecorationConfig config : configs) {
        if (config.mGrade == grade) {
          return config.mUrl;
        }
      }
    }
    return null;
  }
}
