package com.dalrario.widget.pagergrid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Stops the scroll of a {@link PagerGridLayoutManager} on a whole page; a fling moves one page on.
 */
public class PagerGridSnapHelper extends SnapHelper {
  private static final int FLING_THRESHOLD = 1000;

  @Override
  public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
    if (!(layoutManager instanceof PagerGridLayoutManager)) {
      return new int[2];
    }
    return ((PagerGridLayoutManager) layoutManager).getSnapOffset(layoutManager.getPosition(targetView));
  }

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    if (!(layoutManager instanceof PagerGridLayoutManager)) {
      return null;
    }
    return ((PagerGridLayoutManager) layoutManager).findSnapView();
  }

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    if (!(layoutManager instanceof PagerGridLayoutManager)) {
      return RecyclerView.NO_POSITION;
    }
    PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
    int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
    int page;
    if (velocity > FLING_THRESHOLD) {
      page = manager.firstVisiblePage() + 1;
    } else if (velocity < -FLING_THRESHOLD) {
      page = manager.firstVisiblePage();
    } else {
      page = manager.currentPage();
    }
    page = Math.max(0, Math.min(manager.getPageCount() - 1, page));
    return page * manager.getOnePageSize();
  }
}
