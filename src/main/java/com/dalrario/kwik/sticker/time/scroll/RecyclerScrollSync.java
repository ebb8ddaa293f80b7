/*
 * Mirrors horizontal movement of the time axis scroll view onto the RecyclerView by forwarding
 * each scroll delta through scrollBy. The two views stay aligned without sharing a scroll
 * position.
 */
package com.dalrario.kwik.sticker.time.scroll;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.widget.CustomHorizontalScrollView;

/**
 * 将时间轴容器的滑动同步到RecyclerView
 */
public class RecyclerScrollSync extends TimeAxisPresenter {
  private RecyclerView recyclerView;
  private CustomHorizontalScrollView timeAxisScrollView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    recyclerView = (RecyclerView) findView(R.id.recycler_view);
    timeAxisScrollView = (CustomHorizontalScrollView) findView(R.id.time_axis_scroll_view);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onModelBound(TimeEditState state, PresenterContext context) {
    super.onModelBound(state, context);
    timeAxisScrollView.addOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
      // Last position this listener has seen, reset from the view at the start of each scroll.
      private int lastScrollX;

      @Override
      public void onScrollStart() {
        lastScrollX = timeAxisScrollView.getScrollX();
      }

      @Override
      public void onScrollChanged(int scrollX, int oldScrollX) {
        // A callback whose position equals the last one seen is skipped. Otherwise the delta from
        // the old position is forwarded; for example, 100 to 130 scrolls the list by 30 px.
        if (lastScrollX != scrollX) {
          recyclerView.scrollBy(scrollX - oldScrollX, 0);
        }
        lastScrollX = scrollX;
      }
    });
  }
}
