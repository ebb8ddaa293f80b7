/*
 * Grid layout manager whose only change is reporting no support for predictive item animations, so
 * RecyclerView skips its predictive pre-layout pass.
 */
package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NpaGridLayoutManager extends GridLayoutManager {
  public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public NpaGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  /**
   * Turns predictive item animations off for this grid manager.
   */
  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }
}
