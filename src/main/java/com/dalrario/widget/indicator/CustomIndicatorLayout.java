package com.dalrario.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrario.util.DensityUtils;

/**
 * A row of dots, one a page, in which the current page's dot is drawn selected.
 */
public class CustomIndicatorLayout extends LinearLayout {
  private static final float DOT_SIZE_DP = 6;
  private static final float DOT_MARGIN_DP = 3;

  private Drawable selectedDrawable = dot(Color.WHITE);
  private Drawable unselectedDrawable = dot(0x66FFFFFF);
  private int pageIndex;

  public CustomIndicatorLayout(Context context) {
    this(context, null);
  }

  public CustomIndicatorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
  }

  public void setSelectedDrawable(Drawable drawable) {
    selectedDrawable = drawable;
    updateDots();
  }

  public void setUnselectedDrawable(Drawable drawable) {
    unselectedDrawable = drawable;
    updateDots();
  }

  public void setItemCount(int count) {
    removeAllViews();
    int size = DensityUtils.dpToPx(DOT_SIZE_DP);
    int margin = DensityUtils.dpToPx(DOT_MARGIN_DP);
    for (int i = 0; i < count; i++) {
      LayoutParams params = new LayoutParams(size, size);
      params.setMargins(margin, 0, margin, 0);
      addView(new View(getContext()), params);
    }
    if (pageIndex >= count) {
      pageIndex = 0;
    }
    updateDots();
  }

  public void setPageIndex(int index) {
    pageIndex = index;
    updateDots();
  }

  private void updateDots() {
    for (int i = 0; i < getChildCount(); i++) {
      Drawable drawable = i == pageIndex ? selectedDrawable : unselectedDrawable;
      // Each dot gets its own copy, as one drawable can't be the background of two views.
      getChildAt(i).setBackground(drawable != null && drawable.getConstantState() != null
          ? drawable.getConstantState().newDrawable() : drawable);
    }
  }

  private static Drawable dot(int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.OVAL);
    drawable.setColor(color);
    return drawable;
  }
}
