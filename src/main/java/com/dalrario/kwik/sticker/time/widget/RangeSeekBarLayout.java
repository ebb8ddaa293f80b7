/*
 * Lets a user drag two thumb children to pick a start and an end position in this layout, and
 * auto-scrolls an enclosing horizontal scroll view while a dragged thumb is near its edge.
 * ViewDragHelper captures and clamps the thumbs, and each position is written into layout margins
 * (the left thumb's start margin, the right thumb's end margin) so it survives relayout. While a
 * thumb is captured, onTouchEvent also feeds moves to a ClampedHorizontalScroller whose clamper,
 * applyScrollDelta, shifts the thumb by the delta the view scrolls. setHorizontalScrollView must
 * be called before any drag.
 */
package com.dalrario.kwik.sticker.time.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.dalrario.kwik.sticker.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.CustomHorizontalScrollView;

/**
 * Range seek bar layout
 */
public class RangeSeekBarLayout extends RelativeLayout {
    /**
     * Minimum pixel gap kept between the left thumb's right edge and the right thumb's left edge;
     * thumbGap starts at this value.
     */
    private static final int defaultGap = DensityUtils.dpToPx(1f);
    private View leftThumb;
    private View rightThumb;
    private ViewDragHelper dragHelper;
    private CustomHorizontalScrollView scrollView;
    private ClampedHorizontalScroller scrollController;
    private int thumbGap;
    private RangeDragListener dragListener;
    /**
     * Holds what the auto-scroller's onTouch returned for the latest move; while true,
     * onViewPositionChanged does nothing.
     */
    private boolean dragging;

    public RangeSeekBarLayout(Context context) {
        this(context, null);
    }

    public RangeSeekBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both thumbs are looked up by id after inflation, so the inflated layout must contain
        // them; setSelected and the drag callbacks use them directly.
        leftThumb = findViewById(R.id.left_thumb_view);
        rightThumb = findViewById(R.id.right_thumb_view);
        thumbGap = defaultGap;
        createDragHelper();
    }

    /**
     * Thumbs are shown only while selected, and tryCaptureView refuses invisible thumbs, so an
     * unselected bar cannot be dragged.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            leftThumb.setVisibility(VISIBLE);
            rightThumb.setVisibility(VISIBLE);
        } else {
            leftThumb.setVisibility(INVISIBLE);
            rightThumb.setVisibility(INVISIBLE);
        }
    }

    private void createDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return (child == leftThumb || child == rightThumb) && child.getVisibility() == VISIBLE;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                // Stops ancestors from intercepting the rest of this gesture, so they cannot take
                // over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!scrollController.isEnabled()) {
                    // The edge zone is twice the thumb width as a fraction of the scroll view
                    // width; e.g. a 40 px thumb in an 800 px view gives 80 / 800 = 0.1, the outer
                    // tenth on each side. The vertical edge is 0.
                    scrollController.setRelativeEdges((float) (2 * capturedChild.getWidth()) / scrollView.getWidth(), 0);
                    scrollController.setEnabled(true);
                }
                notifyDragStart();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Auto-scroll stops on release, and the thumb's final left is saved into its
                // margin so the next layout keeps it where it was dropped.
                scrollController.setEnabled(false);
                dragging = false;
                if (releasedChild == leftThumb) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            leftThumb.getLayoutParams();
                    params.setMarginStart(leftThumb.getLeft());
                    leftThumb.setLayoutParams(params);
                }
                if (releasedChild == rightThumb) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            rightThumb.getLayoutParams();
                    // End margin is the distance from the thumb's right edge to this layout's
                    // right edge; e.g. width 1000, left 900, thumb 40 gives 60.
                    params.setMarginEnd(getWidth() - rightThumb.getLeft() - rightThumb.getWidth());
                    rightThumb.setLayoutParams(params);
                }
                requestLayout();
                notifyDragEnd(releasedChild);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (dragging) {
                    return;
                }
                if (changedView == leftThumb) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            leftThumb.getLayoutParams();
                    params.setMarginStart(left);
                    leftThumb.setLayoutParams(params);
                }
                if (changedView == rightThumb) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            rightThumb.getLayoutParams();
                    params.setMarginEnd(getWidth() - left - rightThumb.getWidth());
                    rightThumb.setLayoutParams(params);
                }
                notifyRangeChanged(changedView);
                requestLayout();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets ViewDragHelper treat horizontal motion as a drag; the full
                // measured width is used.
                return getMeasuredWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child == leftThumb) {
                    // Keeps the left thumb between 0 and thumbGap short of the right thumb; e.g.
                    // right thumb left 500, gap 3, width 40 gives a largest left of 457.
                    return Math.max(0, Math.min(left, rightThumb.getLeft() - thumbGap - leftThumb.getWidth()));
                } else if (child == rightThumb) {
                    // Keeps the right thumb from thumbGap past the left thumb's right edge up to
                    // flush with this layout's right edge.
                    return Math.max(leftThumb.getRight() + thumbGap, Math.min(left, getWidth() - rightThumb.getWidth()));
                } else {
                    return 0;
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // top minus dy is the view's top before this move, so vertical motion has no
                // effect.
                return top - dy;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragHelper.getCapturedView() != null) {
            // Feed a move event in scroll view coordinates to the auto-scroller while a thumb is dragged
            long currentTime = System.currentTimeMillis();
            // The x is moved from this layout's coordinates into the scroll view's visible area by
            // adding the parent's start padding and subtracting the scroll offset; e.g. x 600,
            // padding 20, scrollX 300 gives 320.
            MotionEvent scrollEvent = MotionEvent.obtain(currentTime, currentTime,
                MotionEvent.ACTION_MOVE, ev.getX() + ((View) getParent()).getPaddingStart() - scrollView.getScrollX(),
                ev.getY(), 0);
            dragging = scrollController.onTouch(scrollView, scrollEvent);
            // The obtained event is returned to MotionEvent's pool once the auto-scroller is done
            // with it.
            scrollEvent.recycle();
        }
        dragHelper.processTouchEvent(ev);
        // Consumes the event while a thumb is captured; otherwise RelativeLayout handles it.
        return dragHelper.getCapturedView() != null || super.onTouchEvent(ev);
    }

    public void setHorizontalScrollView(CustomHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        // The auto-scroller starts disabled; onViewCaptured enables it and onViewReleased disables
        // it again.
        scrollController = new ClampedHorizontalScroller(this.scrollView);
        scrollController.setEnabled(false);
        // Every auto-scroll step is routed through applyScrollDelta, so the dragged thumb moves
        // with the content.
        scrollController.setClamper(RangeSeekBarLayout.this::applyScrollDelta);
    }

    /**
     * Moves the captured thumb along with the auto-scroll and returns the clamped scroll delta.
     */
    private int applyScrollDelta(int dx) {
        View capturedView = dragHelper.getCapturedView();
        // With no captured thumb the scroll passes through unchanged.
        if (capturedView == null) {
            return dx;
        }

        if (capturedView == leftThumb) {
            // Clamped so the thumb neither leaves the layout nor passes the right thumb; since the
            // same clamped value is returned, the view scrolls no further than the thumb can move.
            dx = clampLeftDelta(dx);
            LayoutParams params = (LayoutParams) leftThumb.getLayoutParams();
            params.setMarginStart(params.getMarginStart() + dx);
            leftThumb.setLayoutParams(params);
        }

        if (capturedView == rightThumb) {
            dx = clampRightDelta(dx);
            LayoutParams params = (LayoutParams) rightThumb.getLayoutParams();
            // Moving right by dx shrinks the end margin by dx.
            params.setMarginEnd(params.getMarginEnd() - dx);
            rightThumb.setLayoutParams(params);
        }

        // Shifts the view now, not only its margin, so getLeft is current for the next clamp and
        // the listener before layout runs.
        ViewCompat.offsetLeftAndRight(capturedView, dx);
        notifyRangeChanged(capturedView);
        requestLayout();
        return dx;
    }

    private int clampLeftDelta(int dx) {
        // The lower bound stops the thumb at x 0, the upper bound at thumbGap before the right
        // thumb; e.g. left 100, right edge 140, other thumb at 300, gap 3 gives a range of -100 to
        // 157.
        return Math.max(-leftThumb.getLeft(), Math.min(dx, rightThumb.getLeft() - thumbGap - leftThumb.getRight()));
    }

    private int clampRightDelta(int dx) {
        // The lower bound stops at thumbGap past the left thumb, the upper bound at this layout's
        // right edge; e.g. left thumb's right edge 200, gap 3, this thumb at 300 to 340, width
        // 1000 gives -97 to 660.
        return Math.max(leftThumb.getRight() + thumbGap - rightThumb.getLeft(), Math.min(dx, getWidth() - rightThumb.getRight()));
    }

    public int getLeftThumbWidth() {
        return leftThumb.getWidth();
    }

    public void setOnRangeDragListener(RangeDragListener listener) {
        dragListener = listener;
    }

    private void notifyRangeChanged(View changedThumb) {
        if (dragListener != null) {
            // Reports both thumbs' left edges in this layout's coordinates; the flag tells whether
            // the left thumb moved.
            dragListener.onRangeChanged(leftThumb.getLeft(), rightThumb.getLeft(), leftThumb == changedThumb);
        }
    }

    private void notifyDragStart() {
        if (dragListener != null) {
            dragListener.onDragStarted();
        }
    }

    private void notifyDragEnd(View releasedThumb) {
        if (dragListener != null) {
            dragListener.onRangeReleased(leftThumb.getLeft(), rightThumb.getLeft(), releasedThumb == leftThumb);
        }
    }

    public interface RangeDragListener {
        public void onRangeChanged(int positionStart, int positionEnd, boolean isLeft);

        public void onRangeReleased(int positionStart, int positionEnd, boolean isLeft);

        public void onDragStarted();
    }
}
