/*
 * Alignment option identified by an int code, with name and icon resource ids for display.
 * Equality and hashing use only the code. The two resource ids are transient, so Gson leaves them
 * out.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.util.HashCalculator;

public final class Alignment implements Cloneable {
  @SerializedName("nameRes")
  public final transient int mNameRes;

  @SerializedName("iconRes")
  public final transient int mIconRes;

  @SerializedName("align")
  public final int mAlign;

  public Alignment(int align, int nameRes, int iconRes) {
    mAlign = align;
    mNameRes = nameRes;
    mIconRes = iconRes;
  }

  @Override public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Alignment)) {
      return false;
    }

    return ((Alignment) other).mAlign == mAlign;
  }

  @Override public int hashCode() {
    return HashCalculator.start().add(mAlign).result();
  }

  /**
   * A shallow clone is enough because every field is a final int; on failure the error is reported
   * and null returned.
   */
  public Alignment copy() {
    try {
      return (Alignment) super.clone();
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
