package com.dalrario.util.gesture;

/**
 * Joins a {@link GestureFrameLayout} to the panel it drags away.
 */
public final class GestureUtils {
  /** The panel goes away upwards. */
  public static final int DIRECTION_UP = 0;
  /** The panel goes away downwards. */
  public static final int DIRECTION_DOWN = 1;

  private GestureUtils() {
  }

  /**
   * What a drag on the layout tells. The progress is the dragged distance as a share of the
   * layout's height, negative downwards. Each event comes under every name that panels know it
   * by; a panel overrides those it uses.
   */
  public interface GestureCallback {
    default void onStart() {
    }

    default void onDragStart() {
    }

    default void onDrag(float progress) {
    }

    default void onScroll(float progress) {
    }

    /** The finger is lifted, whether the panel goes away or not. */
    default void onRelease() {
    }

    default void onDragEnd() {
    }

    default void onSwipeEnd() {
    }

    default void onScrollEnd() {
    }

    default void onReset() {
    }

    /** The panel was dragged far or fast enough to go away. */
    default void onDismiss() {
    }

    default void onSwipeDismiss() {
    }
  }

  /** Drags the layout's panel away downwards. */
  public static void attach(GestureFrameLayout layout, GestureCallback callback) {
    addGestureCallback(layout, DIRECTION_DOWN, callback);
  }

  public static void setCallback(GestureFrameLayout layout, GestureCallback callback) {
    attach(layout, callback);
  }

  public static void setGestureCallback(GestureFrameLayout layout, GestureCallback callback) {
    attach(layout, callback);
  }

  /** Drags the layout's panel away in the direction (DIRECTION_UP or DIRECTION_DOWN). */
  public static void addGestureCallback(GestureFrameLayout layout, int direction,
      GestureCallback callback) {
    layout.setGestureCallback(direction, callback);
  }
}
