/*
 * A paging list built on CustomRecyclerView. A PagerSnapHelper subclass, attached on the first
 * layout, settles each scroll on one child. Whenever it picks a new adapter position, it stores
 * that position in currentItem and calls dispatchPageSelected, which passes the new and previous
 * index to each registered OnPageChangeListener. Interception only starts a drag once the active
 * pointer moves past touchSlop along an axis the layout manager can scroll. dispatchTouchEvent
 * consumes every event that carries more than one pointer. scrollToPageWithOffset scrolls in
 * view-height steps until a position is laid out, then places it a fixed distance below the list's
 * on-screen top.
 */
package com.dalrario.kwik.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PageRecyclerView extends CustomRecyclerView {
    /**
     * Top of this view in screen coordinates, measured on the first offset scroll;
     * Integer.MIN_VALUE means not yet measured, and it is not refreshed afterwards.
     */
    private int screenTop = Integer.MIN_VALUE;
    /**
     * Id of the pointer whose movement is measured against lastTouchX/lastTouchY; -1 before the
     * first ACTION_DOWN.
     */
    private int activePointerId = -1;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Copy of the slop RecyclerView uses for the chosen slop constant, so the interception check
     * compares against the same pixel threshold.
     */
    private int touchSlop;
    private List<OnPageChangeListener> onPageChangeListeners = new ArrayList<>();
    /**
     * Adapter position of the page last chosen by the snap helper or set through setCurrentItem;
     * -1 before either happens.
     */
    private int currentItem = -1;
    private boolean needsInitialSnap = true;
    /**
     * Both overrides compare the position the PagerSnapHelper chose against currentItem and notify
     * listeners with the old value as preIndex.
     */
    private SnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper() {
        // Runs when snapping to an existing view; a child whose adapter position is -1 is ignored,
        // so currentItem is not set to -1 here.
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            View view = super.findSnapView(layoutManager);
            if (view != null) {
                int pos = PageRecyclerView.this.currentItem;
                int newPos = PageRecyclerView.this.getChildAdapterPosition(view);
                if (newPos != -1 && newPos != pos) {
                    PageRecyclerView.this.currentItem = newPos;
                    PageRecyclerView.this.dispatchPageSelected(PageRecyclerView.this.currentItem, pos);
                }
            }
            return view;
        }

        // Runs on a fling; any target inside the adapter's item range is recorded and announced
        // with the previous currentItem, while -1 means no fling target was found.
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (pos != -1 && pos < PageRecyclerView.this.getAdapter().getItemCount()) {
                int prevPos = PageRecyclerView.this.currentItem;
                PageRecyclerView.this.currentItem = pos;
                PageRecyclerView.this.dispatchPageSelected(PageRecyclerView.this.currentItem, prevPos);
            }
            return pos;
        }
    };

    public interface OnPageChangeListener {
        void onPageSelected(PageRecyclerView rv, int pageIndex, int preIndex);
    }

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This call also fills touchSlop through the override below, so touchSlop starts as the
        // scaled paging slop.
        setScrollingTouchSlop(TOUCH_SLOP_PAGING);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Constants other than the two handled leave touchSlop at its previous value.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                this.touchSlop = vc.getScaledTouchSlop();
                return;
            case TOUCH_SLOP_PAGING:
                this.touchSlop = vc.getScaledPagingTouchSlop();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        int actionIndex = e.getActionIndex();
        switch (action) {
            // Pointer 0 becomes the active pointer and its position the drag origin.
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = e.getPointerId(0);
                // Coordinates are rounded to the nearest pixel by adding 0.5 before truncating.
                this.lastTouchX = (int) (e.getX() + 0.5f);
                this.lastTouchY = (int) (0.5f + e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                int index = e.findPointerIndex(this.activePointerId);
                if (index >= 0) {
                    // Example with touchSlop 16: in a horizontal-only list, dx=20, dy=30 starts no
                    // drag, because |dx| < |dy| and vertical scrolling is off; if both axes
                    // scroll, either one exceeding 16 is enough.
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    int x = (int) (e.getX(index) + 0.5f);
                    int y = (int) (e.getY(index) + 0.5f);
                    // While already dragging this falls through to super unchanged.
                    if (getScrollState() != SCROLL_STATE_DRAGGING) {
                        int dx = x - this.lastTouchX;
                        int dy = y - this.lastTouchY;
                        boolean startScroll = false;
                        if (canScrollHorizontally && Math.abs(dx) > this.touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                            startScroll = true;
                        }
                        if (canScrollVertically && Math.abs(dy) > this.touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                            startScroll = true;
                        }
                        // Only intercept once the move exceeds the slop along a scrollable axis
                        return startScroll && super.onInterceptTouchEvent(e);
                    }
                    break;
                }
                // The active pointer is missing from this event, so interception is refused
                // without consulting super.
                Log.e("PageRecyclerView", "Error processing scroll; pointer index for id " + this.activePointerId + " not found. Did any MotionEvents get skipped?");
                return false;
            // The new finger becomes active and deltas restart from its position.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.activePointerId = e.getPointerId(actionIndex);
                this.lastTouchX = (int) (e.getX(actionIndex) + 0.5f);
                this.lastTouchY = (int) (e.getY(actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            // Multi-pointer events are reported as consumed and never reach RecyclerView or its
            // children, so two-finger gestures do not scroll.
            if (e.getPointerCount() > 1) {
                return true;
            }
            return super.dispatchTouchEvent(e);
        } catch (Throwable t) {
            t.printStackTrace();
            Bugly.postCaughtException(t);
            return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Attaching waits for the first layout with a layout manager set, so the snap helper can
        // find snap views; the flag limits it to one attach.
        if (this.needsInitialSnap && getLayoutManager() != null) {
            this.snapHelper.attachToRecyclerView(this);
            this.needsInitialSnap = false;
        }
    }

    public void scrollToPage(int pageIndex) {
        // Jumps without animation; it does not update currentItem or notify listeners itself.
        getLayoutManager().scrollToPosition(pageIndex);
    }

    public int getCurrentItem() {
        return this.currentItem;
    }

    public void setCurrentItem(int currentItem) {
        // Only stores the index: no scrolling and no listener call.
        this.currentItem = currentItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        // The list accepts duplicates, so a listener added twice is called twice, and each remove
        // drops one occurrence.
        this.onPageChangeListeners.add(pageChangeListener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.onPageChangeListeners.remove(pageChangeListener);
    }

    public void dispatchPageSelected(int pageIndex, int preIndex) {
        // Listeners run in registration order on the calling thread.
        for (OnPageChangeListener listener : this.onPageChangeListeners) {
            listener.onPageSelected(this, pageIndex, preIndex);
        }
        Log.d("PageRecyclerView", "current position: " + pageIndex + ", prev position: " + preIndex);
    }

    private void onPointerUp(MotionEvent e) {
        int actionIndex = e.getActionIndex();
        // Only the active pointer's lift matters; the pointer at index 1 (or 0 if index 0 lifted)
        // takes over and becomes the new drag origin.
        if (e.getPointerId(actionIndex) == this.activePointerId) {
            int newIndex = 0;
            if (actionIndex == 0) {
                newIndex = 1;
            }
            this.activePointerId = e.getPointerId(newIndex);
            this.lastTouchX = (int) (e.getX(newIndex) + 0.5f);
            this.lastTouchY = (int) (e.getY(newIndex) + 0.5f);
        }
    }

    public void scrollToPageWithOffset(int position, int offset) {
        // The view height is the step size, so each out-of-range step scrolls one full height;
        // offset is how far below the list's top the page ends up.
        scrollToPageInternal(position, getHeight(), offset);
    }

    // Scrolls one step at a time until the target child is laid out, then aligns its top with the given padding
    private void scrollToPageInternal(int position, int sWidth, int padding) {
        // With no laid-out children nothing happens.
        if (getLayoutManager().getChildCount() >= 1) {
            if (this.screenTop == Integer.MIN_VALUE) {
                int[] localVisibleRect = new int[2];
                getLocationOnScreen(localVisibleRect);
                this.screenTop = localVisibleRect[1];
            }
            // The adapter positions of the first and last laid-out children bound the range that
            // can be aligned directly.
            int firstPosition = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(0).getLayoutParams()).getViewLayoutPosition();
            int secondPosition = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(getLayoutManager().getChildCount() - 1).getLayoutParams()).getViewLayoutPosition();
            if (firstPosition != -1 && secondPosition != -1) {
                // Example: with positions 3 to 4 laid out, target 7 and height 1000, it calls
                // scrollBy(0, 1000) and recurses until 7 is laid out; it stops early if the step
                // is not positive or the list cannot scroll further that way.
                if (position < firstPosition || position > secondPosition) {
                    int targetOffset = sWidth;
                    if (targetOffset <= 0 || !canScrollVertically(position > secondPosition ? 1 : -1)) {
                        return;
                    }
                    if (position > secondPosition) {
                        scrollBy(0, targetOffset);
                        scrollToPageInternal(position, sWidth, padding);
                        return;
                    }
                    scrollBy(0, -targetOffset);
                    scrollToPageInternal(position, sWidth, padding);
                } else {
                    // The child index is taken as the distance from the first laid-out position,
                    // relying on children being in adapter order.
                    int diffIndex = position - firstPosition;
                    if (getChildCount() > diffIndex) {
                        View childAt = getChildAt(diffIndex);
                        int[] viewLocation = new int[2];
                        childAt.getLocationOnScreen(viewLocation);
                        // Example: a child top at screen y 1200, with screenTop 200 and padding
                        // 50, gives scrollBy(0, 950), leaving the child's top 50 pixels below the
                        // list's top.
                        scrollBy(0, (viewLocation[1] - this.screenTop) - padding);
                    }
                }
            }
        }
    }
}
