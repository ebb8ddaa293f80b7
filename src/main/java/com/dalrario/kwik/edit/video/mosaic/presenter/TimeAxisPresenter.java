/*
 * Makes the time-axis scroll view drive the frame strip. Each horizontal scroll of the axis is
 * replayed on the frame RecyclerView as a scrollBy of the same delta, keeping the two aligned.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.widget.CustomHorizontalScrollView;

public final class TimeAxisPresenter extends MosaicBasePresenter {
  RecyclerView frameView;
  CustomHorizontalScrollView timeAxisView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    frameView = (RecyclerView) findView(R.id.frame_view);
    timeAxisView = (CustomHorizontalScrollView) findView(R.id.time_axis_scroll_view);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
    super.onModelBound(model, context);
    frameView.setVisibility(View.VISIBLE);
    timeAxisView.setVisibility(View.VISIBLE);

    timeAxisView.addOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
      // Last position seen; reset to the axis's current position when a scroll starts.
      private int scrollX;

      @Override
      public void onScrollStart() {
        scrollX = timeAxisView.getScrollX();
      }

      @Override
      public void onScrollChanged(int newX, int oldX) {
        // Example: a scroll that starts at 0 and moves to 30 (oldX 0) scrolls the frames by 30. A
        // callback that reports the already-recorded position is skipped.
        if (scrollX != newX) {
          frameView.scrollBy(newX - oldX, 0);
        }
        scrollX = newX;
      }
    });
  }

}
