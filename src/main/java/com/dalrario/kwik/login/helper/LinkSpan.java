/*
 * Clickable span drawn bold in the paint's link color with no underline; subclasses supply
 * onClick.
 */
package com.dalrario.kwik.login.helper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {
  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(false);
    ds.setColor(ds.linkColor);
    ds.setFakeBoldText(true);
  }
}
