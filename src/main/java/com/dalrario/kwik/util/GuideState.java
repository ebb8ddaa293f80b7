package com.dalrario.kwik.util;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.model.GuideInfo;

/**
 * Whether the latest guides that the server sent have been seen: the home shoot button's guide,
 * and the "new" badges of the product entrance menu's primary (poster) and secondary (music
 * video) entries. A guide counts as seen once marked, until the server sends a new one.
 */
public final class GuideState {

  private GuideState() {
  }

  public static boolean needsPrimaryGuide() {
    return needsGuide(CachedLoginInfo.getLastPosterGuide());
  }

  public static boolean needsSecondaryGuide() {
    return needsGuide(CachedLoginInfo.getLastMVGuide());
  }

  public static void markPrimaryGuideShown() {
    GuideInfo guide = CachedLoginInfo.getLastPosterGuide();
    if (guide != null) {
      guide.mIsGuided = true;
      CachedLoginInfo.setLastPosterGuide(guide);
    }
  }

  public static void markSecondaryGuideShown() {
    GuideInfo guide = CachedLoginInfo.getLastMVGuide();
    if (guide != null) {
      guide.mIsGuided = true;
      CachedLoginInfo.setLastMVGuide(guide);
    }
  }

  public static void markHomeGuideShown() {
    GuideInfo guide = CachedLoginInfo.getLastNewGuide();
    if (guide != null) {
      guide.mIsGuided = true;
      CachedLoginInfo.setLastNewGuide(guide);
    }
  }

  private static boolean needsGuide(GuideInfo guide) {
    return guide != null && !guide.mIsGuided;
  }
}
