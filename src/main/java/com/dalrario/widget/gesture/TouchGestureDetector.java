package com.dalrario.widget.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The platform's gesture detector, which also tells when a scroll begins and ends, when fingers
 * go down and up past the first, each move, and the end or cancel of the whole gesture.
 */
public class TouchGestureDetector {

  /** Every callback does nothing by default; a listener overrides those it uses. */
  public interface GestureListener {
    default boolean onDown(MotionEvent event) {
      return false;
    }

    default void onShowPress(MotionEvent event) {
    }

    default void onLongPress(MotionEvent event) {
    }

    default boolean onSingleTapUp(MotionEvent event) {
      return false;
    }

    /** Before the first onScroll of a gesture, with the event that starts it. */
    default void onScrollBegin(MotionEvent event) {
    }

    default boolean onScroll(MotionEvent firstEvent, MotionEvent event, float distanceX,
        float distanceY) {
      return false;
    }

    /** When the fingers leave, or the gesture is cancelled, after a scroll. */
    default void onScrollEnd(MotionEvent event) {
    }

    default boolean onFling(MotionEvent firstEvent, MotionEvent event, float velocityX,
        float velocityY) {
      return false;
    }

    default void onPointerDown(MotionEvent event) {
    }

    default void onPointerUp(MotionEvent event) {
    }

    default void onMove(MotionEvent event) {
    }

    default void onUp(MotionEvent event) {
    }

    default void onCancel(MotionEvent event) {
    }
  }

  /** Taps that are told apart from double taps; used when the listener implements it too. */
  public interface DoubleTapListener {
    default boolean onSingleTapConfirmed(MotionEvent event) {
      return false;
    }

    default boolean onDoubleTap(MotionEvent event) {
      return false;
    }

    default boolean onDoubleTapEvent(MotionEvent event) {
      return false;
    }
  }

  public static class SimpleGestureListener implements GestureListener, DoubleTapListener {
  }

  private final GestureListener listener;
  private final GestureDetector detector;
  private boolean scrolling;

  public TouchGestureDetector(Context context, GestureListener listener) {
    this.listener = listener;
    detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return TouchGestureDetector.this.listener.onDown(e);
      }

      @Override
      public void onShowPress(MotionEvent e) {
        TouchGestureDetector.this.listener.onShowPress(e);
      }

      @Override
      public void onLongPress(MotionEvent e) {
        TouchGestureDetector.this.listener.onLongPress(e);
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return TouchGestureDetector.this.listener.onSingleTapUp(e);
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!scrolling) {
          scrolling = true;
          TouchGestureDetector.this.listener.onScrollBegin(e2);
        }
        return TouchGestureDetector.this.listener.onScroll(e1, e2, distanceX, distanceY);
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return TouchGestureDetector.this.listener.onFling(e1, e2, velocityX, velocityY);
      }
    });
    if (listener instanceof DoubleTapListener) {
      final DoubleTapListener doubleTapListener = (DoubleTapListener) listener;
      detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
          return doubleTapListener.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
          return doubleTapListener.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
          return doubleTapListener.onDoubleTapEvent(e);
        }
      });
    } else {
      detector.setOnDoubleTapListener(null);
    }
  }

  public void setLongPressEnabled(boolean enabled) {
    detector.setIsLongpressEnabled(enabled);
  }

  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = detector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_DOWN:
        listener.onPointerDown(event);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        listener.onPointerUp(event);
        break;
      case MotionEvent.ACTION_MOVE:
        listener.onMove(event);
        break;
      case MotionEvent.ACTION_UP:
        endScroll(event);
        listener.onUp(event);
        break;
      case MotionEvent.ACTION_CANCEL:
        endScroll(event);
        listener.onCancel(event);
        break;
      default:
        break;
    }
    return handled;
  }

  private void endScroll(MotionEvent event) {
    if (scrolling) {
      scrolling = false;
      listener.onScrollEnd(event);
    }
  }
}
