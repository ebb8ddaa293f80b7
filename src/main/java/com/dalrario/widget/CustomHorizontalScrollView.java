package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView that tells its listeners when a touch starts a scroll, each change of
 * the position, and when the position comes to rest after the finger is lifted.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
  private static final long STOP_CHECK_DELAY_MS = 50;

  /** Every callback does nothing by default; a listener overrides those it uses. */
  public interface OnScrollListener {
    default void onScrollStart() {
    }

    default void onScrollChanged(int scrollX, int oldScrollX) {
    }

    default void onScrollStopped() {
    }
  }

  /** Sees each touch event before the view handles it. */
  public interface OnTouchDispatchListener {
    void onTouchDispatch(MotionEvent event);
  }

  private final List<OnScrollListener> scrollListeners = new ArrayList<>();
  private OnTouchDispatchListener touchDispatchListener;
  private int lastCheckedScrollX;
  private final Runnable stopCheck = new Runnable() {
    @Override
    public void run() {
      // Still moving (a fling): look again later.
      if (getScrollX() != lastCheckedScrollX) {
        lastCheckedScrollX = getScrollX();
        postDelayed(this, STOP_CHECK_DELAY_MS);
        return;
      }
      for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
        listener.onScrollStopped();
      }
    }
  };

  public CustomHorizontalScrollView(Context context) {
    super(context);
  }

  public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void addOnScrollListener(OnScrollListener listener) {
    if (listener != null && !scrollListeners.contains(listener)) {
      scrollListeners.add(listener);
    }
  }

  public void removeOnScrollListener(OnScrollListener listener) {
    scrollListeners.remove(listener);
  }

  public void setOnTouchDispatchListener(OnTouchDispatchListener listener) {
    touchDispatchListener = listener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (touchDispatchListener != null) {
      touchDispatchListener.onTouchDispatch(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        removeCallbacks(stopCheck);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
          listener.onScrollStart();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        lastCheckedScrollX = getScrollX();
        postDelayed(stopCheck, STOP_CHECK_DELAY_MS);
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
      listener.onScrollChanged(l, oldl);
    }
  }
}
