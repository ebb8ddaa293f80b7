/*
 * Horizontal layout manager for a carousel of template items that shrinks, fades and recolors each
 * child by its distance from the list center, and reports which item is selected. Scales are
 * recomputed after every layout pass and every horizontal scroll. Selection changes come from
 * explicit scrolls to a position and from picking the largest child once scrolling goes idle. The
 * listener fires only when the selected position actually differs from the last one.
 */
package com.dalrario.kwik.mvpreview.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvpreview.MVTemplateAdapter;
import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ColorUtils;

public final class MVPreviewLayoutManager extends LinearLayoutManager {

  /**
   * This is the smallest size factor, which an item reaches at one item width or more from the
   * center.
   */
  private float minScale = 0.8f;

  private int startColor = ResourceUtils.getColor(R.color.color_ffffff);

  private int endColor = ResourceUtils.getColor(R.color.color_ff6000);

  /**
   * The value -1 means nothing is selected yet, so the first real position always notifies the
   * listener.
   */
  private int selectedPosition = -1;

  private OnSelectedListener selectedListener;

  public MVPreviewLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    super.onLayoutChildren(recycler, state);

    updateItemScales();
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    // In vertical orientation no horizontal scroll is consumed and scales are left untouched.
    if (getOrientation() == HORIZONTAL) {
      int result = super.scrollHorizontallyBy(dx, recycler, state);

      updateItemScales();

      return result;
    }

    return 0;
  }

  @Override
  public void scrollToPosition(int position) {
    super.scrollToPosition(position);

    updateSelectedPosition(position);
  }

  @Override
  public void scrollToPositionWithOffset(int position, int offset) {
    super.scrollToPositionWithOffset(position, offset);

    updateSelectedPosition(position);
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);

    // Once scrolling stops, the child with the largest scaleY is the one nearest the center. Ties
    // keep the earliest child, and with no children index 0 is used, for which getChildAt gives
    // null, so nothing is selected.
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      float topScale = 0.0f;

      int topPosition = 0;

      for (int i = 0; i < getChildCount(); ++i) {
        View child = getChildAt(i);
        if (child != null) {
          if (topScale < child.getScaleY()) {
            topScale = child.getScaleY();

            topPosition = i;
          }
        }
      }

      View scrollChild = getChildAt(topPosition);
      if (scrollChild != null) {
        updateSelectedPosition(getPosition(scrollChild));
      }
    }
  }

  public void scrollByWithSelection(RecyclerView recyclerView, int position, int dx, int dy) {
    // Selection is reported at once, before the smooth scroll finishes, and the idle callback
    // afterwards re-derives it from the centered child.
    recyclerView.smoothScrollBy(dx, dy);

    updateSelectedPosition(position);
  }

  private void updateSelectedPosition(int position) {
    if (selectedPosition == position) {
      return;
    }

    selectedPosition = position;

    if (selectedListener != null) {
      selectedListener.onSelected(position);
    }
  }

  private void updateItemScales() {
    float parentMiddle = getWidth() / 2.0f;
    for (int i = 0; i < getChildCount(); ++i) {
      View child = getChildAt(i);
      if (child != null) {
        float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
        // 1 at the center, falling to 0 one item width away from it.
        float scale = Math.max(1.0f - Math.abs(parentMiddle - childMiddle) / child.getMeasuredWidth(), 0.0f);
        // Example: a 300px-wide child whose center is 150px off the parent's middle gets scale
        // 0.5, which gives size 0.8 + 0.5 × 0.2 = 0.9, count alpha 0.5 and a background blended at
        // 0.5. At 300px or more off the middle it gets scale 0, which gives size 0.8 and an
        // invisible count.
        applyScale(child, scale);
        applyCountAlpha(child, scale);
        applyBackground(child, scale);
      }
    }
  }

  private void applyScale(View child, float scale) {
    float finalScale = minScale + (scale * (1.0f - minScale));
    child.setScaleX(finalScale);
    child.setScaleY(finalScale);
  }

  private void applyCountAlpha(View child, float scale) {
    // Expects every item view to contain a photo_count_view.
    View countView = child.findViewById(R.id.photo_count_view);
    countView.setAlpha(scale);
  }

  private void applyBackground(View child, float scale) {
    // A new rounded drawable is built on every scale update, using the adapter's shared corner
    // radius.
    child.setBackground(DesignDrawables.roundRectFill(ColorUtils.blend(scale, startColor,
        endColor), MVTemplateAdapter.cornerRadius));
  }

  public interface OnSelectedListener {

    void onSelected(int index);

  }

  public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
    selectedListener = onSelectedListener;
  }

}
