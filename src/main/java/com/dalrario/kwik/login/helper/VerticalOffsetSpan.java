/*
 * Makes each line it covers taller by splitting an offset between top and bottom.
 */
package com.dalrario.kwik.login.helper;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class VerticalOffsetSpan implements LineHeightSpan {
  private final int offset;

  public VerticalOffsetSpan(int offset) {
    this.offset = offset;
  }

  @Override
  public void chooseHeight(CharSequence text, int start, int end,
      int spanstartv, int v, Paint.FontMetricsInt fm) {
    // Integer halves: an offset of 7 adds 3 above and 3 below.
    fm.ascent -= offset / 2;
    fm.descent += offset / 2;
  }
}
