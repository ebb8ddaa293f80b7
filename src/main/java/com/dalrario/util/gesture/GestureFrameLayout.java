package com.dalrario.util.gesture;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout whose panel the user drags away vertically: once vertical scrolling is on, a drag in
 * the callback's direction that the target view (a list inside) can't scroll itself is taken
 * over and reported to the {@link GestureUtils.GestureCallback}. Let go past a quarter of the
 * height, or flung, the panel goes away; else it slides back. Touch listeners added here see
 * every touch that reaches the layout.
 */
public class GestureFrameLayout extends FrameLayout {
  private static final float DISMISS_PROGRESS = 0.25f;
  private static final long RESET_DURATION_MS = 200;

  private final List<View.OnTouchListener> touchListeners = new CopyOnWriteArrayList<>();
  private final int touchSlop;
  private final int minFlingVelocity;
  private boolean canScrollVertically;
  private View targetView;
  private GestureUtils.GestureCallback callback;
  private int direction = GestureUtils.DIRECTION_DOWN;
  private VelocityTracker velocityTracker;
  private float downY;
  private boolean dragging;
  private float progress;

  public GestureFrameLayout(Context context) {
    this(context, null);
  }

  public GestureFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ViewConfiguration configuration = ViewConfiguration.get(context);
    touchSlop = configuration.getScaledTouchSlop();
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
  }

  public void setCanScrollVertically(boolean canScrollVertically) {
    this.canScrollVertically = canScrollVertically;
  }

  /** The scrolling view inside; the layout drags only once it can't scroll that way. */
  public void setTargetView(View targetView) {
    this.targetView = targetView;
  }

  public void addOnTouchListener(View.OnTouchListener listener) {
    touchListeners.add(listener);
  }

  public void removeOnTouchListener(View.OnTouchListener listener) {
    touchListeners.remove(listener);
  }

  void setGestureCallback(int direction, GestureUtils.GestureCallback callback) {
    this.direction = direction;
    this.callback = callback;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    for (View.OnTouchListener listener : touchListeners) {
      listener.onTouch(this, event);
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return handle(event) || super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return handle(event) || (canScrollVertically && callback != null
        && event.getActionMasked() == MotionEvent.ACTION_DOWN) || super.onTouchEvent(event);
  }

  /** True while the layout drags the panel. */
  private boolean handle(MotionEvent event) {
    if (!canScrollVertically || callback == null) {
      return false;
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getY();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        float dy = event.getY() - downY;
        if (!dragging) {
          boolean down = direction == GestureUtils.DIRECTION_DOWN;
          if ((down ? dy > touchSlop : dy < -touchSlop)
              && (targetView == null || !targetView.canScrollVertically(down ? -1 : 1))) {
            dragging = true;
            downY = event.getY();
            progress = 0;
            callback.onStart();
            callback.onDragStart();
          }
        } else if (getHeight() > 0) {
          report((downY - event.getY()) / getHeight());
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        boolean wasDragging = dragging;
        dragging = false;
        velocityTracker.computeCurrentVelocity(1000);
        float velocity = velocityTracker.getYVelocity();
        velocityTracker.recycle();
        velocityTracker = null;
        if (wasDragging) {
          release(event.getActionMasked() == MotionEvent.ACTION_UP, velocity);
        }
        return wasDragging;
      default:
        break;
    }
    return dragging;
  }

  private void report(float progress) {
    this.progress = progress;
    callback.onDrag(progress);
    callback.onScroll(progress);
  }

  private void release(boolean lifted, float velocity) {
    callback.onRelease();
    callback.onDragEnd();
    callback.onSwipeEnd();
    callback.onScrollEnd();
    callback.onReset();
    boolean down = direction == GestureUtils.DIRECTION_DOWN;
    boolean far = down ? progress < -DISMISS_PROGRESS : progress > DISMISS_PROGRESS;
    boolean flung = down ? velocity > minFlingVelocity : velocity < -minFlingVelocity;
    if (lifted && (far || flung)) {
      callback.onDismiss();
      callback.onSwipeDismiss();
      return;
    }
    ValueAnimator animator = ValueAnimator.ofFloat(progress, 0f).setDuration(RESET_DURATION_MS);
    animator.addUpdateListener(animation -> report((float) animation.getAnimatedValue()));
    animator.start();
  }
}
