package com.dalrario.widget.pagergrid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a list laid out by {@link PagerGridLayoutManager} come to rest on a whole page: a fling
 * goes one page on in its direction, a slow drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

  @Override
  public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
    if (!(layoutManager instanceof PagerGridLayoutManager)) {
      return new int[]{0, 0};
    }
    PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
    int position = manager.getPosition(targetView);
    return manager.getDistanceToPage(position / pageSizeOf(manager));
  }

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    if (!(layoutManager instanceof PagerGridLayoutManager)) {
      return null;
    }
    PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
    int page = manager.findCurrentPage();
    View view = manager.findViewByPosition(manager.getFirstPositionOfPage(page));
    for (int i = 0; view == null && i < manager.getChildCount(); i++) {
      View child = manager.getChildAt(i);
      if (child != null && manager.getPosition(child) / pageSizeOf(manager) == page) {
        view = child;
      }
    }
    return view;
  }

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    if (!(layoutManager instanceof PagerGridLayoutManager)) {
      return RecyclerView.NO_POSITION;
    }
    PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
    int pageCount = manager.getPageCount();
    if (pageCount == 0) {
      return RecyclerView.NO_POSITION;
    }
    int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
    int pageSize = Math.max(manager.getPageSize(), 1);
    int offset = manager.getOffset();
    int page;
    // A fling moves on from the page being left, in the fling's direction.
    if (velocity > 0) {
      page = offset / pageSize + 1;
    } else if (velocity < 0) {
      page = (offset + pageSize - 1) / pageSize - 1;
    } else {
      page = manager.findCurrentPage();
    }
    page = Math.max(0, Math.min(page, pageCount - 1));
    return manager.getFirstPositionOfPage(page);
  }

  private static int pageSizeOf(PagerGridLayoutManager manager) {
    return Math.max(1, manager.getFirstPositionOfPage(1));
  }
}
