package com.dalrario.kwik.mvedit.essay;

import android.view.animation.Interpolator;

import android.view.animation.PathInterpolator;

/**
 * The ease curves the essay renderers share.
 */
public final class EaseInterpolators {

  /** Ease out: fast start, gentle landing. */
  public static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

  public static final Interpolator EASE_IN = new PathInterpolator(0.42f, 0f, 1f, 1f);

  public static final Interpolator EASE_OUT = new PathInterpolator(0f, 0f, 0.58f, 1f);

  public static final Interpolator EASE_IN_OUT = new PathInterpolator(0.42f, 0f, 0.58f, 1f);

  private EaseInterpolators() {
  }
}
