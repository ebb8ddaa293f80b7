/*
 * Pages through a RecyclerView with a PagerSnapHelper and tracks the current page index. It
 * notifies OnPageSelectedListener objects when a snap or fling settles on a page. Touch
 * interception applies its own slop test using the pointer it tracks. Events with more than one
 * pointer are swallowed, and exceptions thrown during dispatch are caught and reported.
 * scrollToPageInView steps by the view height until the target adapter position is laid out, then
 * aligns that child's top to the view's screen top plus a margin.
 */
package com.dalrario.kwik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PageRecyclerView extends CustomRecyclerView {
  /**
   * Set to -1 until the first ACTION_DOWN. MOVE events look up their index through this id.
   */
  private int activePointerId;
  /**
   * -1 until the first snap or fling sets it. setCurrentItem writes it without scrolling or
   * notifying.
   */
  private int currentPage;
  /**
   * Guards the one-time snap-helper attach in onLayout.
   */
  private boolean firstLayoutPending;
  private int lastTouchX;
  private int lastTouchY;
  private List<OnPageSelectedListener> pageListeners;
  /**
   * The view's top on screen, read once and cached. Integer.MIN_VALUE means not measured yet.
   */
  private int screenOffsetY;
  private SnapHelper snapHelper;
  private int touchSlop;

  public PageRecyclerView(Context context) {
    this(context, null);
  }

  public PageRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.screenOffsetY = Integer.MIN_VALUE;
    this.activePointerId = -1;
    this.pageListeners = new ArrayList<>();
    this.currentPage = -1;
    this.firstLayoutPending = true;
    this.snapHelper = new PagerSnapHelper() {
      @Override
      public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = super.findSnapView(layoutManager);
        if (view != null && getChildAdapterPosition(view) != PageRecyclerView.this.currentPage) {
          int lastPage = PageRecyclerView.this.currentPage;
          PageRecyclerView.this.currentPage = getChildAdapterPosition(view);
          PageRecyclerView.this.dispatchPageSelected(PageRecyclerView.this.currentPage, lastPage);
        }
        return view;
      }

      @Override
      public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int i = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (i != -1 && i < PageRecyclerView.this.getAdapter().getItemCount()) {
          int lastPage = PageRecyclerView.this.currentPage;
          PageRecyclerView.this.currentPage = i;
          PageRecyclerView.this.dispatchPageSelected(PageRecyclerView.this.currentPage, lastPage);
        }
        return i;
      }
    };
    // Uses paging slop by default; the override below keeps touchSlop in step.
    setScrollingTouchSlop(TOUCH_SLOP_PAGING);
  }

  @Override
  public void setScrollingTouchSlop(int slopConstant) {
    super.setScrollingTouchSlop(slopConstant);
    ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
    switch (slopConstant) {
      case TOUCH_SLOP_DEFAULT:
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        return;
      case TOUCH_SLOP_PAGING:
        this.touchSlop = viewConfiguration.getScaledPagingTouchSlop();
        return;
      default:
        return;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    int i = 0;
    int actionMasked = e.getActionMasked();
    int actionIndex = e.getActionIndex();
    switch (actionMasked) {
      case MotionEvent.ACTION_DOWN:
        this.activePointerId = e.getPointerId(0);
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative coordinates,
        // for example 12.6 becomes 13.
        this.lastTouchX = (int) (e.getX() + 0.5f);
        this.lastTouchY = (int) (e.getY() + 0.5f);
        break;
      case MotionEvent.ACTION_MOVE:
        int findPointerIndex = e.findPointerIndex(this.activePointerId);
        if (findPointerIndex < 0) {
          new StringBuilder("Error processing scroll; pointer index for id ").append(this.activePointerId).append(" not found. Did any MotionEvents get skipped?");
          return false;
        }
        boolean canScrollX = getLayoutManager().canScrollHorizontally();
        boolean canScrollY = getLayoutManager().canScrollVertically();
        int x = (int) (e.getX(findPointerIndex) + 0.5f);
        int y = (int) (e.getY(findPointerIndex) + 0.5f);
        // Before dragging starts, interception needs travel past touchSlop on a scrollable axis.
        // For example, with slop 16, dx=30, dy=10 and horizontal scrolling, it intercepts. A drag
        // under the slop returns false without consulting super.
        if (getScrollState() != SCROLL_STATE_DRAGGING) {
          int dx = x - this.lastTouchX;
          int dy = y - this.lastTouchY;
          if ((canScrollX && Math.abs(dx) > this.touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollY)) || (canScrollY && Math.abs(dy) > this.touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollX))) {
            i = 1;
          }
          return i != 0 && super.onInterceptTouchEvent(e);
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        this.activePointerId = e.getPointerId(actionIndex);
        this.lastTouchX = (int) (e.getX(actionIndex) + 0.5f);
        this.lastTouchY = (int) (e.getY(actionIndex) + 0.5f);
        break;
      case MotionEvent.ACTION_POINTER_UP: // hand over to another pointer
        int actionIndex2 = e.getActionIndex();
        if (e.getPointerId(actionIndex2) == this.activePointerId) {
          // The replacement pointer is index 1 when the lifted pointer was index 0, and index 0
          // otherwise.
          if (actionIndex2 == 0) {
            i = 1;
          }
          this.activePointerId = e.getPointerId(i);
          this.lastTouchX = (int) (e.getX(i) + 0.5f);
          this.lastTouchY = (int) (e.getY(i) + 0.5f);
          break;
        }
        break;
    }
    return super.onInterceptTouchEvent(e);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      int pointerCount = ev.getPointerCount();
      // Any multi-touch event is consumed (true) without reaching children or scrolling.
      if (pointerCount > 1) {
        return true;
      }
      return super.dispatchTouchEvent(ev);
    } catch (Throwable e) {
      e.printStackTrace();
      Bugly.postCaughtException(e);
      return true;
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Attach waits until a layout manager is set, and happens only once even if later layouts run.
    if (this.firstLayoutPending && getLayoutManager() != null) {
      this.snapHelper.attachToRecyclerView(this);
      this.firstLayoutPending = false;
    }
  }

  public int getCurrentItem() {
    return this.currentPage;
  }

  public void setCurrentItem(int item) {
    this.currentPage = item;
  }

  public final void addOnPageSelectedListener(OnPageSelectedListener listener) {
    this.pageListeners.add(listener);
  }

  public final void dispatchPageSelected(int position, int prevPosition) {
    for (OnPageSelectedListener listener : this.pageListeners) {
      listener.onPageSelected(this, position, prevPosition);
    }
    new StringBuilder("current position: ").append(position).append(", prev position: ").append(prevPosition);
  }

  /**
   * Uses the view's own height as the step, so each off-screen hop scrolls about one page.
   */
  public final void scrollToPageInView(int index, int topMarginPx) {
    int availableMeasureHeight = getHeight();
    scrollChildIntoView(index, availableMeasureHeight, topMarginPx);
  }

  private void scrollChildIntoView(int index, int scrollStep, int targetViewTopMarginPx) {
    // Each pass reads the adapter positions of the first and last laid-out children. Child 0's
    // position goes into lastVisibilePostion and the last child's into firstVisibilePostion.
    while (getLayoutManager().getChildCount() > 0) {
      int lastVisibilePostion;
      if (this.screenOffsetY == Integer.MIN_VALUE) {
        int[] counts = new int[2];
        getLocationOnScreen(counts);
        this.screenOffsetY = counts[1];
      }
      lastVisibilePostion = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(0).getLayoutParams()).getViewAdapterPosition();
      int firstVisibilePostion = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(getLayoutManager().getChildCount() - 1).getLayoutParams()).getViewAdapterPosition();
      // Stops when either child has no adapter position, for example during an adapter change.
      if (lastVisibilePostion == -1 || firstVisibilePostion == -1) {
        return;
      }
      // For a target outside the laid-out range, it scrolls one step toward it and loops. For
      // example, with children 3..5 and index 7, it scrolls down by the view height.
      if (index < lastVisibilePostion || index > firstVisibilePostion) {
        int topBefore = getLayoutManager().getChildAt(0).getTop();
        if (index > firstVisibilePostion) {
          scrollBy(0, scrollStep);
        } else {
          scrollBy(0, -scrollStep);
        }
        // If child 0's top and position did not change, the list is at its end and cannot move, so
        // the loop exits instead of spinning.
        if (getLayoutManager().getChildCount() > 0
            && getLayoutManager().getChildAt(0).getTop() == topBefore
            && ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(0).getLayoutParams()).getViewAdapterPosition() == lastVisibilePostion) {
          return;
        }
      } else {
        // For a target in range, the child index is its offset from child 0. For example, with
        // index 4 and child 0 at 3, that gives child 1; with its top at 900, screenOffsetY 100 and
        // margin 20, it scrolls by 780.
        int lastViewIndex = index - lastVisibilePostion;
        if (getChildCount() > lastViewIndex) {
          View lastView = getChildAt(lastViewIndex);
          int[] counts = new int[2];
          lastView.getLocationOnScreen(counts);
          int lastViewTop = counts[1];
          int movement = lastViewTop - this.screenOffsetY;
          int movement_px = movement - targetViewTopMarginPx;
          scrollBy(0, movement_px);
          return;
        }
        return;
      }
    }
  }

  public interface OnPageSelectedListener {
    void onPageSelected(PageRecyclerView pageRecyclerView, int i, int i2);
  }
}
