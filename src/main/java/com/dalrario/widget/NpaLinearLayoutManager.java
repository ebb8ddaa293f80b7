/*
 * Linear layout manager that differs from its parent only by declining predictive item animations,
 * which removes RecyclerView's predictive pre-layout step.
 */
package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NpaLinearLayoutManager extends LinearLayoutManager {

  public NpaLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Turns predictive item animations off here.
   */
  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }
}
