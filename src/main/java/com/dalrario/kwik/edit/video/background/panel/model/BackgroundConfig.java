/*
 * Background settings for a video: colour, alignment, transform, first-frame path and ratio. Gson
 * field names come from the annotations. A deep copy duplicates each nested value object.
 */
package com.dalrario.kwik.edit.video.background.panel.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.video.background.resource.BackgroundPresets;
import com.dalrario.kwik.edit.video.background.resource.model.Alignment;
import com.dalrario.kwik.edit.video.background.resource.model.Transform;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;

public class BackgroundConfig implements Cloneable {
  /**
   * Defaults to the shared PRIMARY_COLOR preset instance; BackgroundChecker treats any colour not
   * equal to it as a set background.
   */
  @SerializedName("color")
  public VideoBackgroundColorResource mColor = BackgroundPresets.PRIMARY_COLOR;

  @SerializedName("align")
  public Alignment mAlign;

  @SerializedName("transform")
  public Transform mTransform = new Transform();

  @SerializedName("firstFramePath")
  public String mFirstFramePath;

  @SerializedName("ratio")
  public VideoBackgroundRatioResource mRatio;

  @Override
  public Object clone() {
    return deepCopy();
  }

  public BackgroundConfig deepCopy() {
    try {
      // super.clone copies every field shallowly, including the immutable path string. Each nested
      // object is then replaced by its own copy, so changing a field of the clone's colour, ratio,
      // transform or alignment leaves this instance and the shared presets as they were.
      BackgroundConfig clone = (BackgroundConfig) super.clone();
      clone.mRatio = mRatio != null ? mRatio.copy() : null;
      clone.mColor = mColor != null ? mColor.copy() : null;
      clone.mTransform = mTransform != null ? mTransform.copy() : null;
      clone.mAlign = mAlign != null ? mAlign.copy() : null;
      return clone;
    } catch (CloneNotSupportedException e) {
      // The error is reported and null is returned instead of throwing, so callers must handle a
      // null copy.
      ErrorReporter.report(e);
    }
    return null;
  }
}
