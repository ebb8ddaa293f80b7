package com.dalrario.kwik.util;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;

/**
 * The sound attribution of a video whose sound is the user's own.
 */
public final class UgcParamsUtils {

  private UgcParamsUtils() {
  }

  /**
   * Marks the video as carrying its own sound, credited to the current user's name.
   */
  public static UgcParams create() {
    UgcParams ugcParams = new UgcParams();
    ugcParams.mHasUgcSound = true;
    ugcParams.mSoundAuthorName = Me.get().getName();
    return ugcParams;
  }
}
