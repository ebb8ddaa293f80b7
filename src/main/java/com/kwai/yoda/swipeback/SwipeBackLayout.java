package com.kwai.yoda.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that dragging it from the left edge past a third of the width
 * closes the activity; a shorter drag slides the content back.
 */
public class SwipeBackLayout extends FrameLayout {
  private final ViewDragHelper mDragHelper;
  private Activity mActivity;
  private View mContent;
  private boolean mEnable = true;

  public SwipeBackLayout(Context context) {
    super(context);
    mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
      @Override
      public boolean tryCaptureView(View child, int pointerId) {
        return mEnable && child == mContent && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
      }

      @Override
      public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.max(0, Math.min(left, getWidth()));
      }

      @Override
      public int getViewHorizontalDragRange(View child) {
        return getWidth();
      }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
        boolean close = releasedChild.getLeft() > getWidth() / 3;
        mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
        invalidate();
      }

      @Override
      public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
          mActivity.finish();
        }
      }
    });
    mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
  }

  /**
   * Moves the activity's content into this layout, which takes its place under the decor view.
   */
  public void attach(Activity activity) {
    mActivity = activity;
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    mContent = decor.getChildAt(0);
    decor.removeView(mContent);
    addView(mContent);
    decor.addView(this, 0);
  }

  public void setSwipeBackEnable(boolean enable) {
    mEnable = enable;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!mEnable) {
      return super.onTouchEvent(event);
    }
    mDragHelper.processTouchEvent(event);
    return true;
  }

  @Override
  public void computeScroll() {
    if (mDragHelper.continueSettling(true)) {
      postInvalidateOnAnimation();
    }
  }
}
