package com.dalrario.widget.pagergrid;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows x columns cells that scroll one after another, horizontally or
 * vertically. Item i sits on page i / (rows * columns), filled row by row. Pair it with a
 * {@link PagerGridSnapHelper} so that a scroll always ends on a whole page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
    implements RecyclerView.SmoothScroller.ScrollVectorProvider {
  public static final int VERTICAL = 0;
  public static final int HORIZONTAL = 1;

  private final int rows;
  private final int columns;
  private final int orientation;
  private final int onePageSize;

  private int offsetX;
  private int offsetY;
  private int pageCount = -1;
  private int pageIndex = -1;
  private PageListener pageListener;
  private final Rect insets = new Rect();

  public PagerGridLayoutManager(int rows, int columns, int orientation) {
    this.rows = Math.max(rows, 1);
    this.columns = Math.max(columns, 1);
    this.orientation = orientation;
    this.onePageSize = this.rows * this.columns;
  }

  public void setPageListener(PageListener pageListener) {
    this.pageListener = pageListener;
    if (pageListener != null && pageCount >= 0) {
      pageListener.onPageCountChanged(pageCount);
      pageListener.onPageSelected(Math.max(pageIndex, 0));
    }
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
        RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public boolean canScrollHorizontally() {
    return orientation == HORIZONTAL;
  }

  @Override
  public boolean canScrollVertically() {
    return orientation == VERTICAL;
  }

  int getPageWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }

  int getPageHeight() {
    return getHeight() - getPaddingTop() - getPaddingBottom();
  }

  int getPageSize() {
    return orientation == HORIZONTAL ? getPageWidth() : getPageHeight();
  }

  int getOffset() {
    return orientation == HORIZONTAL ? offsetX : offsetY;
  }

  private int computePageCount(int itemCount) {
    return (itemCount + onePageSize - 1) / onePageSize;
  }

  private int getMaxOffset(int itemCount) {
    return Math.max(0, (computePageCount(itemCount) - 1) * getPageSize());
  }

  /** The page whose start is nearest to the current scroll offset. */
  int findCurrentPage() {
    int pageSize = getPageSize();
    if (pageSize <= 0) {
      return 0;
    }
    return (getOffset() + pageSize / 2) / pageSize;
  }

  int getPageCount() {
    return computePageCount(getItemCount());
  }

  int getFirstPositionOfPage(int page) {
    return page * onePageSize;
  }

  /** How far the list must scroll, as {dx, dy}, for the given page to fill the view. */
  int[] getDistanceToPage(int page) {
    int target = page * getPageSize();
    return orientation == HORIZONTAL
        ? new int[]{target - offsetX, 0}
        : new int[]{0, target - offsetY};
  }

  private Rect itemRect(int position) {
    int page = position / onePageSize;
    int index = position % onePageSize;
    int row = index / columns;
    int column = index % columns;
    int itemWidth = getPageWidth() / columns;
    int itemHeight = getPageHeight() / rows;
    int left = getPaddingLeft() + column * itemWidth;
    int top = getPaddingTop() + row * itemHeight;
    if (orientation == HORIZONTAL) {
      left += page * getPageWidth();
    } else {
      top += page * getPageHeight();
    }
    return new Rect(left, top, left + itemWidth, top + itemHeight);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    int itemCount = state.getItemCount();
    if (itemCount == 0) {
      removeAndRecycleAllViews(recycler);
      offsetX = offsetY = 0;
      updatePages(0);
      return;
    }
    if (state.isPreLayout()) {
      return;
    }
    // A shorter list or a new size keeps the scroll on a page that still exists.
    int maxOffset = getMaxOffset(itemCount);
    offsetX = Math.min(offsetX, orientation == HORIZONTAL ? maxOffset : 0);
    offsetY = Math.min(offsetY, orientation == VERTICAL ? maxOffset : 0);
    fill(recycler, itemCount);
    updatePages(itemCount);
  }

  private void fill(RecyclerView.Recycler recycler, int itemCount) {
    detachAndScrapAttachedViews(recycler);
    Rect visible = new Rect(getPaddingLeft() + offsetX, getPaddingTop() + offsetY,
        getWidth() - getPaddingRight() + offsetX, getHeight() - getPaddingBottom() + offsetY);
    int firstPage = Math.max(0, getOffset() / Math.max(getPageSize(), 1));
    int start = firstPage * onePageSize;
    int end = Math.min(itemCount, start + 2 * onePageSize);
    for (int i = start; i < end; i++) {
      Rect rect = itemRect(i);
      if (!Rect.intersects(rect, visible)) {
        continue;
      }
      View view = recycler.getViewForPosition(i);
      addView(view);
      calculateItemDecorationsForChild(view, insets);
      view.measure(
          View.MeasureSpec.makeMeasureSpec(
              Math.max(0, rect.width() - insets.left - insets.right), View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(
              Math.max(0, rect.height() - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
      layoutDecorated(view, rect.left - offsetX, rect.top - offsetY,
          rect.right - offsetX, rect.bottom - offsetY);
    }
    // Views left in the scrap were not placed again, so they go back to the pool.
    List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
    for (RecyclerView.ViewHolder holder : scrap) {
      removeAndRecycleView(holder.itemView, recycler);
    }
  }

  private void updatePages(int itemCount) {
    int count = computePageCount(itemCount);
    if (count != pageCount) {
      pageCount = count;
      if (pageListener != null) {
        pageListener.onPageCountChanged(count);
      }
    }
    int current = count == 0 ? 0 : Math.min(findCurrentPage(), count - 1);
    if (current != pageIndex) {
      pageIndex = current;
      if (pageListener != null) {
        pageListener.onPageSelected(current);
      }
    }
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int consumed = clampScroll(offsetX, dx, state.getItemCount());
    offsetX += consumed;
    fill(recycler, state.getItemCount());
    return consumed;
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int consumed = clampScroll(offsetY, dy, state.getItemCount());
    offsetY += consumed;
    fill(recycler, state.getItemCount());
    return consumed;
  }

  private int clampScroll(int offset, int delta, int itemCount) {
    int target = Math.max(0, Math.min(offset + delta, getMaxOffset(itemCount)));
    return target - offset;
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    // The selected page is told once the list comes to rest.
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      updatePages(getItemCount());
    }
  }

  @Override
  public void scrollToPosition(int position) {
    if (position < 0 || position >= getItemCount()) {
      return;
    }
    int pageOffset = (position / onePageSize) * getPageSize();
    if (orientation == HORIZONTAL) {
      offsetX = pageOffset;
    } else {
      offsetY = pageOffset;
    }
    requestLayout();
  }

  @Override
  public PointF computeScrollVectorForPosition(int targetPosition) {
    int targetPage = targetPosition / onePageSize;
    int direction = Integer.signum(targetPage * getPageSize() - getOffset());
    return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
  }

  @Override
  public int computeHorizontalScrollOffset(RecyclerView.State state) {
    return offsetX;
  }

  @Override
  public int computeHorizontalScrollRange(RecyclerView.State state) {
    return orientation == HORIZONTAL ? getMaxOffset(state.getItemCount()) + getWidth() : getWidth();
  }

  @Override
  public int computeHorizontalScrollExtent(RecyclerView.State state) {
    return getWidth();
  }

  @Override
  public int computeVerticalScrollOffset(RecyclerView.State state) {
    return offsetY;
  }

  @Override
  public int computeVerticalScrollRange(RecyclerView.State state) {
    return orientation == VERTICAL ? getMaxOffset(state.getItemCount()) + getHeight() : getHeight();
  }

  @Override
  public int computeVerticalScrollExtent(RecyclerView.State state) {
    return getHeight();
  }

  /**
   * Told of the number of pages whenever it changes, and of the page the list rests on.
   */
  public interface PageListener {
    void onPageCountChanged(int totalPageCount);

    void onPageSelected(int pageIndex);
  }
}
