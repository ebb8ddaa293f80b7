package com.dalrario.widget.pagergrid;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows x columns (row by row inside a page) and scrolls page after page,
 * sideways or downwards. Used with {@link PagerGridSnapHelper}, which stops a scroll on a page.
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
  private int pageCount;
  private int pageIndex = -1;
  private PageListener pageListener;

  public PagerGridLayoutManager(int rows, int columns, int orientation) {
    this.rows = Math.max(1, rows);
    this.columns = Math.max(1, columns);
    this.orientation = orientation;
    this.onePageSize = this.rows * this.columns;
  }

  public void setPageListener(PageListener pageListener) {
    this.pageListener = pageListener;
    if (pageListener != null && pageIndex >= 0) {
      pageListener.onPageCountChanged(pageCount);
      pageListener.onPageSelected(pageIndex);
    }
  }

  public int getOnePageSize() {
    return onePageSize;
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public boolean canScrollHorizontally() {
    return orientation == HORIZONTAL;
  }

  @Override
  public boolean canScrollVertically() {
    return orientation == VERTICAL;
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (state.isPreLayout()) {
      return;
    }
    if (getItemCount() == 0) {
      removeAndRecycleAllViews(recycler);
      offsetX = 0;
      offsetY = 0;
      updatePageCount(0);
      updatePageIndex(0);
      return;
    }
    updatePageCount((getItemCount() + onePageSize - 1) / onePageSize);
    // A shrunk list may leave the old offset past the last page.
    offsetX = Math.min(offsetX, maxOffsetX());
    offsetY = Math.min(offsetY, maxOffsetY());
    fill(recycler);
    updatePageIndex(currentPage());
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int target = Math.max(0, Math.min(maxOffsetX(), offsetX + dx));
    int consumed = target - offsetX;
    offsetX = target;
    offsetChildrenHorizontal(-consumed);
    fill(recycler);
    return consumed;
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int target = Math.max(0, Math.min(maxOffsetY(), offsetY + dy));
    int consumed = target - offsetY;
    offsetY = target;
    offsetChildrenVertical(-consumed);
    fill(recycler);
    return consumed;
  }

  @Override
  public void onScrollStateChanged(int state) {
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      updatePageIndex(currentPage());
    }
  }

  @Override
  public void scrollToPosition(int position) {
    int page = pageOf(position);
    offsetX = orientation == HORIZONTAL ? page * usableWidth() : 0;
    offsetY = orientation == VERTICAL ? page * usableHeight() : 0;
    requestLayout();
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
      @Override
      protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int[] distance = getSnapOffset(getPosition(targetView));
        int time = calculateTimeForDeceleration(Math.max(Math.abs(distance[0]), Math.abs(distance[1])));
        if (time > 0) {
          action.update(distance[0], distance[1], time, mDecelerateInterpolator);
        }
      }
    };
    scroller.setTargetPosition(pageOf(position) * onePageSize);
    startSmoothScroll(scroller);
  }

  @Override
  public PointF computeScrollVectorForPosition(int targetPosition) {
    int[] offset = getSnapOffset(targetPosition);
    return new PointF(Integer.signum(offset[0]), Integer.signum(offset[1]));
  }

  /**
   * The distance from the current scroll to the start of the page that holds the position.
   */
  public int[] getSnapOffset(int position) {
    int page = pageOf(position);
    if (orientation == HORIZONTAL) {
      return new int[] {page * usableWidth() - offsetX, 0};
    }
    return new int[] {0, page * usableHeight() - offsetY};
  }

  /**
   * The first view of the page nearest to the current scroll.
   */
  public View findSnapView() {
    if (getChildCount() == 0) {
      return null;
    }
    return findViewByPosition(Math.min(getItemCount() - 1, currentPage() * onePageSize));
  }

  /**
   * The page the scroll stands nearest to.
   */
  public int currentPage() {
    int length = orientation == HORIZONTAL ? usableWidth() : usableHeight();
    int offset = orientation == HORIZONTAL ? offsetX : offsetY;
    if (length <= 0) {
      return 0;
    }
    return Math.max(0, Math.min(pageCount - 1, (offset + length / 2) / length));
  }

  /**
   * The page whose start is at or before the current scroll.
   */
  public int firstVisiblePage() {
    int length = orientation == HORIZONTAL ? usableWidth() : usableHeight();
    int offset = orientation == HORIZONTAL ? offsetX : offsetY;
    return length <= 0 ? 0 : offset / length;
  }

  public int getPageCount() {
    return pageCount;
  }

  private void fill(RecyclerView.Recycler recycler) {
    detachAndScrapAttachedViews(recycler);
    int width = usableWidth();
    int height = usableHeight();
    int itemWidth = width / columns;
    int itemHeight = height / rows;
    Rect visible = new Rect(offsetX, offsetY, offsetX + width, offsetY + height);
    Rect item = new Rect();
    for (int i = 0; i < getItemCount(); i++) {
      itemRect(i, itemWidth, itemHeight, width, height, item);
      if (!Rect.intersects(visible, item)) {
        continue;
      }
      View child = recycler.getViewForPosition(i);
      addView(child);
      measureChildWithMargins(child, width - itemWidth, height - itemHeight);
      layoutDecoratedWithMargins(child,
          item.left - offsetX + getPaddingLeft(), item.top - offsetY + getPaddingTop(),
          item.right - offsetX + getPaddingLeft(), item.bottom - offsetY + getPaddingTop());
    }
    List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
    for (RecyclerView.ViewHolder holder : scrap) {
      removeAndRecycleView(holder.itemView, recycler);
    }
  }

  private void itemRect(int position, int itemWidth, int itemHeight, int width, int height, Rect out) {
    int page = position / onePageSize;
    int index = position % onePageSize;
    int row = index / columns;
    int column = index % columns;
    int left = column * itemWidth;
    int top = row * itemHeight;
    if (orientation == HORIZONTAL) {
      left += page * width;
    } else {
      top += page * height;
    }
    out.set(left, top, left + itemWidth, top + itemHeight);
  }

  private int pageOf(int position) {
    return Math.max(0, position) / onePageSize;
  }

  private int maxOffsetX() {
    return orientation == HORIZONTAL ? Math.max(0, (pageCount - 1) * usableWidth()) : 0;
  }

  private int maxOffsetY() {
    return orientation == VERTICAL ? Math.max(0, (pageCount - 1) * usableHeight()) : 0;
  }

  private int usableWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }

  private int usableHeight() {
    return getHeight() - getPaddingTop() - getPaddingBottom();
  }

  private void updatePageCount(int count) {
    if (count == pageCount) {
      return;
    }
    pageCount = count;
    if (pageListener != null) {
      pageListener.onPageCountChanged(count);
    }
  }

  private void updatePageIndex(int index) {
    if (index == pageIndex) {
      return;
    }
    pageIndex = index;
    if (pageListener != null) {
      pageListener.onPageSelected(index);
    }
  }

  public interface PageListener {
    void onPageCountChanged(int totalPageCount);

    void onPageSelected(int pageIndex);
  }
}
