/*
 * Adds a fade-in helper that draws text and stroke at an alpha ramped across a progress window,
 * which is 0 to 0.1 by default.
 */
package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

public abstract class BaseTextRenderer extends BaseRenderer {

  protected final void drawFadeIn(Canvas canvas) {
    final float duration = getFadeEnd() - getFadeStart();
    final float interpolated = Math.min(Math.max((getProgress() - getFadeStart()) / duration, 0), 1);
    // Progress 0.05 in the default window gives 0.5 and so alpha 127; the paint goes back to 255
    // after drawing.
    int alpha = (int) (255 * interpolated);
    alpha = Math.max(Math.min(alpha, 255), 0);
    getPaint().setAlpha(alpha);
    drawTextWithStroke(canvas);
    getPaint().setAlpha(255);
  }

  protected float getFadeEnd() {
    return 0.1f;
  }

  protected float getFadeStart() {
    return 0f;
  }

}
