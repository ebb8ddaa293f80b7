/*
 * A vertical LinearLayout that scrolls itself between minScrollY and maxScrollY before its nested
 * scrolling child gets the scroll. On each ACTION_DOWN it records the direct child under the
 * finger, and only typed pre-scroll events from that same view move the layout. Dragging up (dy >
 * 0) scrolls the layout toward maxScrollY first. Dragging down (dy < 0) scrolls it back toward
 * minScrollY only once the scroll view, looked up by id after a global layout, cannot scroll
 * further up. Each change to the layout's own scroll position is reported to the registered
 * ScrollListeners, and the legacy untyped callbacks are forwarded to the compat helpers.
 */
package com.dalrario.kwik.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.ViewParentCompat;
import androidx.core.widget.NestedScrollView;

import com.dalrario.kwik.feed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"WeakerAccess", "unused"})
public class FeedNestedParentLayout extends LinearLayout implements NestedScrollingParent2 {

    // The two bounds for this layout's own scrollY. maxScrollY comes from setMaxScrollY, and
    // minScrollY has no setter here, so it keeps its default of 0.
    int maxScrollY;
    int minScrollY;
    NestedScrollView scrollView;
    NestedScrollingParentHelper nestedHelper;
    // The direct child hit by the last ACTION_DOWN, or null when the touch fell outside every
    // child.
    View touchTarget;
    List<ScrollListener> scrollListeners = new ArrayList<>();

    public FeedNestedParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public FeedNestedParentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because isPointInView compares them with
            // getLocationOnScreen.
            touchTarget = findChildAt((int) event.getRawX(), (int) event.getRawY());
        }
        return super.dispatchTouchEvent(event);
    }

    private void initialize() {
        nestedHelper = new NestedScrollingParentHelper(this);
        // Runs on every global layout until a view with id feed_scroll_view is found, then removes
        // itself so the lookup stops.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView = findViewById(R.id.feed_scroll_view);
                if (scrollView != null) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        nestedHelper.onNestedScrollAccepted(child, target, axes);
    }

    // Empty, so scroll left unconsumed by the child after a typed nested scroll is neither used
    // here nor passed further up.
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int type) {
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        nestedHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // A target other than the child hit by the last down event leaves consumed untouched, so
        // the child scrolls by the full dy.
        if (!Objects.equals(target, touchTarget)) {
            return;
        }

        // this layout scrolls first and reports the distance it consumed
        if (dy > 0 && getScrollY() < getMaxScrollY()) {
            scrollWithinBounds(dy, consumed);
        }

        // Collapsing waits until the scroll view is at its top, so the list content is scrolled
        // back into view before the layout moves.
        if (dy < 0 && getScrollY() > getMinScrollY() && !scrollView.canScrollVertically(-1)) {
            scrollWithinBounds(dy, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        // Accepts any nested scroll that includes the vertical axis, whatever the type.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    // the legacy callbacks are routed through the compat helpers
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return ViewParentCompat.onStartNestedScroll(this, child, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        ViewParentCompat.onNestedScrollAccepted(this, child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        ViewParentCompat.onStopNestedScroll(this, child);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The legacy path does not move this layout and passes the whole scroll on to this view's
        // own nested-scrolling parent.
        ViewCompat.dispatchNestedScroll(this, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        ViewCompat.dispatchNestedPreScroll(this, dx, dy, consumed, null);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return ViewCompat.dispatchNestedFling(this, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return ViewCompat.dispatchNestedPreFling(this, velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewGroupCompat.getNestedScrollAxes(this);
    }

    // Clamps dy so scrollY stays within [min, max]. With max 300, scrollY 250 and dy 80, dy
    // becomes 50: the layout scrolls 50, consumed[1] is set to 50 and the child keeps the
    // remaining 30. consumed[1] is overwritten, not added to.
    private void scrollWithinBounds(int dy, int[] consumed) {
        if (getScrollY() + dy > getMaxScrollY()) {
            dy = getMaxScrollY() - getScrollY();
        }

        if (getScrollY() + dy < getMinScrollY()) {
            dy = getMinScrollY() - getScrollY();
        }

        scrollBy(0, dy);
        consumed[1] = dy;
        // Listeners get the absolute scrollY after the move, not the delta.
        dispatchScrollChanged(getScrollY());
    }

    public void scrollToTop() {
        // Jumps straight to the bound and notifies listeners even when the position does not
        // change.
        scrollTo(0, getMinScrollY());
        dispatchScrollChanged(getScrollY());
    }

    @SuppressWarnings("WeakerAccess")
    public void scrollToBottom() {
        scrollTo(0, getMaxScrollY());
        dispatchScrollChanged(getScrollY());
    }

    @SuppressWarnings("WeakerAccess")
    public int getMaxScrollY() {
        return maxScrollY;
    }

    // Neither clamps the current position nor requests a layout, so the new bound only takes
    // effect on the next pre-scroll or scrollToBottom.
    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    @SuppressWarnings("WeakerAccess")
    public int getMinScrollY() {
        return minScrollY;
    }

    private View findChildAt(int x, int y) {
        int childCount = getChildCount();
        // Children are checked in index order, and the first one whose bounds contain the point
        // wins.
        for (int i = 0; i < childCount; i++) {
            if (isPointInView(getChildAt(i), x, y)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        // All four edges are inclusive, so a point on a border shared by two children goes to the
        // one with the lower index.
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    // Null listeners are ignored; the same listener added twice is notified twice.
    public void addScrollListener(ScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public void removeScrollListener(ScrollListener listener) {
        scrollListeners.remove(listener);
    }

    private void dispatchScrollChanged(int y) {
        for (ScrollListener listener : scrollListeners) {
            listener.onScrolled(y);
        }
    }

    // Receives the layout's absolute scrollY after nested scrolling, scrollToTop or
    // scrollToBottom.
    public interface ScrollListener {
        void onScrolled(int y);
    }
}
