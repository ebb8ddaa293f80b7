package com.dalrario.kwik.message.detail.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list manager whose smooth scroll runs at a steady, quick pace, so a jump to the newest
 * message does not crawl through a long conversation.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {
  private static final float MILLISECONDS_PER_INCH = 50f;

  public SmoothScrollLayoutManager(Context context) {
    super(context);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // An empty list asks for -1; there is nothing to scroll to.
    if (position < 0) {
      return;
    }
    LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
      @Override
      protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
      }
    };
    scroller.setTargetPosition(position);
    startSmoothScroll(scroller);
  }
}
