/*
 * A ConstraintLayout that offers each touch event to added listeners before the normal dispatch.
 */
package com.dalrario.kwik.feed.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class PlayControlLayout extends ConstraintLayout {

  private final List<OnTouchListener> touchListeners = new ArrayList<>();

  public PlayControlLayout(Context context) {
    super(context);
  }

  public PlayControlLayout(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public PlayControlLayout(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    for (OnTouchListener listener : touchListeners) {
      if (listener.onTouch(this, ev)) {
        return true;
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Duplicates are accepted and are then asked twice per event.
   */
  public void addTouchListener(OnTouchListener listener) {
    touchListeners.add(listener);
  }
}
