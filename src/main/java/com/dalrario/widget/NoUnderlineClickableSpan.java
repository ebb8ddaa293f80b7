/*
 * A ClickableSpan that passes clicks to a listener and ignores them when it is null; its draw
 * state only removes the underline and does not apply the link colour.
 */
package com.dalrario.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineClickableSpan extends ClickableSpan {
  private final View.OnClickListener listener;

  public NoUnderlineClickableSpan(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(false);//去掉下划线
  }

  @Override
  public void onClick(View widget) {
    if (listener != null) {
      listener.onClick(widget);
    }
  }
}
