/*
 * Holds the motion paths, mask paths and per-frame move time of a move effect as a Gson-serialized
 * object, with JSON keys fixed by the annotations.
 */
package com.dalrario.kwik.moveeffect.logging;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.moveeffect.presenter.model.MovePath;

import java.util.List;

public class MoveEffectParams {
  @SerializedName("motionPathList")
  public List<MovePath> mMotionPathList;

  @SerializedName("maskPathList")
  public List<MovePath> mMaskPathList;

  @SerializedName("moveFrameTime")
  public long mMoveFrameTime;
}
