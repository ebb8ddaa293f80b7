package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows from the start, going on to a new row when the next child does
 * not fit; children are apart by the horizontal interval, rows by the vertical one.
 */
public class FlexLayout extends ViewGroup {
  private int horizontalInterval;
  private int verticalInterval;

  public FlexLayout(Context context) {
    super(context);
  }

  public FlexLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHorizontalInterval(int interval) {
    horizontalInterval = interval;
    requestLayout();
  }

  public void setVerticalInterval(int interval) {
    verticalInterval = interval;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
        ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
    int available = maxWidth - getPaddingLeft() - getPaddingRight();
    int x = 0;
    int rowHeight = 0;
    int height = 0;
    int widest = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      int childWidth = child.getMeasuredWidth();
      if (x > 0 && x + horizontalInterval + childWidth > available) {
        height += rowHeight + verticalInterval;
        x = 0;
        rowHeight = 0;
      }
      x += (x > 0 ? horizontalInterval : 0) + childWidth;
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
      widest = Math.max(widest, x);
    }
    height += rowHeight;
    int width = widthMode == MeasureSpec.EXACTLY
        ? maxWidth : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
    setMeasuredDimension(width,
        resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int available = r - l - getPaddingLeft() - getPaddingRight();
    int x = 0;
    int y = getPaddingTop();
    int rowHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      int childWidth = child.getMeasuredWidth();
      if (x > 0 && x + horizontalInterval + childWidth > available) {
        y += rowHeight + verticalInterval;
        x = 0;
        rowHeight = 0;
      }
      if (x > 0) {
        x += horizontalInterval;
      }
      int left = getPaddingLeft() + x;
      child.layout(left, y, left + childWidth, y + child.getMeasuredHeight());
      x += childWidth;
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
    }
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  public static class LayoutParams extends ViewGroup.LayoutParams {
    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
  }
}
