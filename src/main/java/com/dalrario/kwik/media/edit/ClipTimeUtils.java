/*
 * Converts between times measured from the start of a trimmed clip and times on the whole project,
 * in seconds, reading the clip bounds in milliseconds from a VideoClipResult. clampToRange shifts
 * a project time into clip time and clamps it, toGlobalTime undoes that shift, and clampToTimeline
 * is clampToRange with both bounds on.
 */
package com.dalrario.kwik.media.edit;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class ClipTimeUtils {
  @AnyThread
  public static double clampToTimeline(double localTime, @NonNull EditorSdk2.VideoEditorProject project, @Nullable VideoClipResult clipResult) {
    return clampToRange(localTime, project, clipResult, true, true);
  }

  @AnyThread
  public static double clampToRange(double localTime, @NonNull EditorSdk2.VideoEditorProject project, @Nullable VideoClipResult clipResult, boolean clampEnd, boolean clampStart) {
    // With no clip, no shift is applied and the bounds are zero and the project's computed
    // duration.
    if (clipResult == null) {
      double videoDuration = EditorSdk2Utils.getComputedDuration(project);
      return Math.min(Math.max(localTime, clampStart ? 0 : -Double.MAX_VALUE), clampEnd ? videoDuration : Double.MAX_VALUE);
    }
    double clipStartTime = DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.mClipStartTime);
    double clipEndTime = DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.mClipEndTime);
    double clipDuration = clipEndTime - clipStartTime;
    // clampEnd comes before clampStart in the arguments. E.g. a clip of 2000–5000 ms and time 4
    // gives 4 − 2 = 2, inside [0, 3]; time 1 gives −1, which is clamped to 0.
    return Math.min(Math.max(localTime - clipStartTime, clampStart ? 0 : -Double.MAX_VALUE), clampEnd ? clipDuration : Double.MAX_VALUE);
  }

  @AnyThread
  public static double toGlobalTime(double localTime, @Nullable VideoClipResult cropResult) {
    if (cropResult == null) {
      return localTime;
    }
    double clipStartTime = DoubleTimeUnit.MILLISECONDS.toSeconds(cropResult.mClipStartTime);
    // E.g. a clip start of 1500 ms and a local time of 2 gives 3.5.
    return clipStartTime + localTime;
  }
}
