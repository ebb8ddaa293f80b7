/*
 * Scale and position values for the background, defaulting to 100 and 50; BackgroundChecker treats
 * any other value as a custom transform. copy is a shallow clone, which suffices since all four
 * fields are primitives.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;

public class Transform implements Cloneable {
  @SerializedName("scaleX")
  public double mScaleX = 100;

  @SerializedName("scaleY")
  public double mScaleY = 100;

  @SerializedName("positionX")
  public double mPositionX = 50;

  @SerializedName("positionY")
  public double mPositionY = 50;

  public Transform copy() {
    try {
      return (Transform) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
    }

    return null;
  }

  @Override
  public Object clone() {
    return copy();
  }
}
