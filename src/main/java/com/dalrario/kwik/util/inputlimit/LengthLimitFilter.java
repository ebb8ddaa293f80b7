package com.dalrario.kwik.util.inputlimit;

import android.text.InputFilter;

/**
 * Keeps typed or pasted text to at most maxLength characters; what goes past the limit is cut.
 */
public class LengthLimitFilter extends InputFilter.LengthFilter {

  public LengthLimitFilter(int maxLength) {
    super(maxLength);
  }
}
