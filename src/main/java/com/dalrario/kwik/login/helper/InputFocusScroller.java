/*
 * Keeps an input view scrolled into sight inside a container whenever the container's bottom edge
 * moves. A layout listener posts a scroll that lines the input's bottom up with the container's
 * bottom. A delayed check then repeats the scroll until the position stops changing.
 */
package com.dalrario.kwik.login.helper;

import android.view.View;

import com.dalrario.util.ViewUtils;

public class InputFocusScroller {
  private final View view;

  public InputFocusScroller(View view) {
    this.view = view;
  }

  public void observeLayout(View input) {
    view.addOnLayoutChangeListener((v, left, top, right, bottom,
                                    oldLeft, oldTop, oldRight, oldBottom) ->
        onLayoutChange(input, v, left, top, right, bottom,
            oldLeft, oldTop, oldRight, oldBottom));
  }

  private void onLayoutChange(View input, View v, int left, int top, int right, int bottom,
                              int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Layout passes that leave the bottom edge where it was are ignored.
    if (bottom == oldBottom) {
      return;
    }
    scheduleScroll(input);
  }

  void scheduleScroll(View input) {
    view.post(() -> scrollToCaret(input));
  }

  private void scrollToCaret(View input) {
    // Example: input bottom at 900 relative to the container and measured height 600 give scrollY
    // 300.
    int scrollY = ViewUtils.getRelativeBottom(input, view)
        - view.getMeasuredHeight();
    view.scrollTo(0, scrollY);

    // Check again later in case the layout was still changing.
    view.postDelayed(() -> verifyScroll(input), 100L);
  }

  private void verifyScroll(View input) {
    int target = ViewUtils.getRelativeBottom(input, view)
        - view.getMeasuredHeight();
    // A mismatch means layout moved after the last scroll, so the cycle runs again; a match ends
    // it.
    if (target != view.getScrollY()) {
      scheduleScroll(input);
    }
  }
}
