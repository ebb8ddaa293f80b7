/*
 * Watches drags over its children and turns them into a one-axis swipe that listeners follow as a
 * progress fraction. It starts intercepting once the finger passes the touch slop in a supported
 * direction and no descendant under it can scroll that way. From then on, onTouchEvent reports the
 * displacement divided by the view's width or height. On release, distance and fling velocity
 * choose one of three 300 ms animations, carrying progress to 1, -1 or 0 and ending with
 * onSwipeIn, onSwipeOut or onSwipeBack. The running animator is kept in the view tag, and while it
 * runs touches pass to the children.
 */
package com.dalrario.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SwipeDetectorLayout extends FrameLayout {

    public static final String TAG = "SwipeDetectorLayout";

    /**
     * These are bits for supportedDirections and the direction values passed to listeners; 0 means
     * no direction has been chosen.
     */
    private static final int SWIPE_DIRECTION_HORIZONTAL = 1;
    private static final int SWIPE_DIRECTION_VERTICAL = 2;

    public interface SwipeListener {
        void onSwipeProgress(float progress, int direction);
        default void onSwipeBack(int direction) {}
        void onSwipeOut(int direction);
        void onSwipeIn(int direction);
        default void onSwipeStart(int direction) {}
        default void onSwipeRelease(int direction) {}
    }

    /**
     * Copy-on-write, so a listener added during a callback does not disturb the dispatch in
     * progress. Null is refused, and a listener added twice is called twice.
     */
    private final List<SwipeListener> listeners = new CopyOnWriteArrayList<>();

    private float downX;
    private float downY;
    /**
     * The last dispatched fraction of width or height, negative for left or up; finishSwipe and
     * the animations start from it.
     */
    private float progress;

    private int activePointerId;
    private int swipeDirection;
    private int supportedDirections = SWIPE_DIRECTION_VERTICAL | SWIPE_DIRECTION_HORIZONTAL;
    private int touchSlop;
    private int minFlingVelocity;

    private boolean dragStarted;
    /**
     * blocked rules the gesture out for the rest of this touch sequence, and disallowIntercept
     * mirrors a descendant's request. Both are cleared with the other gesture fields on each down,
     * up and cancel.
     */
    private boolean blocked;
    private boolean disallowIntercept;

    private VelocityTracker velocityTracker;

    public SwipeDetectorLayout(Context context) {
        this(context, null);
    }

    public SwipeDetectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float screenDensity = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The fling threshold is 400 dp per second converted to pixels, for example 800 px/s at
        // density 2.0. This matches the px/s units produced by computeCurrentVelocity(1000).
        minFlingVelocity = (int) (400 * screenDensity);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a release animation runs, touches go to the children unchanged.
        if (!isEnabled() || isAnimating()) {
            return super.onInterceptTouchEvent(event);
        }

        boolean interceptor = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_DOWN:
                // Clears anything left from an earlier sequence, including a tracker that was
                // never recycled.
                resetState();
                downX = event.getX();
                downY = event.getY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // When the tracked finger lifts, tracking moves to whichever of the first two
                    // pointers is not the one lifting.
                    activePointerId = event.getPointerId(index == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null && !blocked) {
                    handleMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetState();
                break;
        }

        // Once this returns true, the framework sends the rest of the gesture to onTouchEvent and
        // cancels it for the child.
        interceptor = !blocked && !disallowIntercept && dragStarted;
        return interceptor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isAnimating()) {
            return super.onTouchEvent(event);
        }

        // A tracker exists only between a down seen in onInterceptTouchEvent and the next up or
        // cancel.
        if (velocityTracker == null) {
            return super.onTouchEvent(event);
        }

        boolean consumer = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                handleMove(event);
                // handleMove returns early once the drag has started, so here it can only mark the
                // gesture blocked when the active pointer is gone.
                if (swipeDirection != 0) {
                    updateProgress(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(event);
                // finishSwipe must run before resetState, which recycles the tracker and zeroes
                // the progress and swipeDirection that finishSwipe reads. Cancel is handled like
                // up, so a cancelled drag can still complete or fling.
                velocityTracker.computeCurrentVelocity(1000);
                finishSwipe(swipeDirection);
                resetState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                // no-op
                break;
        }
        // Every event that reaches this point is consumed.
        return consumer;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // super is not called, so ViewGroup keeps calling onInterceptTouchEvent. The flag only
        // stops that method from returning true, and the request is still passed on to ancestors.
        this.disallowIntercept = disallowIntercept;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling an animator still calls onAnimationEnd, so listeners get the final callback
        // even when the view leaves the window.
        cancelAnimation();
    }

    private void cancelAnimation() {
        // The view tag doubles as the animation handle, so setting any non-Animator tag on this
        // view makes this cast throw.
        Animator animator = (Animator) getTag();
        if (animator == null) {
            return;
        }

        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    private void updateProgress(MotionEvent event) {
        float start = isHorizontal() ? downX : downY;
        float current = isHorizontal() ? event.getX() : event.getY();
        // A signed fraction of the view's size that is not clamped: moving from downX 100 to x 400
        // on a 1000-wide view gives 0.3, and a drag past the edge can exceed 1. Pointer 0 is read
        // here, not the active pointer.
        float p = (current - start) / (isHorizontal() ? getMeasuredWidth() : getMeasuredHeight());
        dispatchProgress(p, swipeDirection);
    }

    private void dispatchProgress(float progress, int direction) {
        Log.i(TAG, "progress = " + progress);
        this.progress = progress;
        for (SwipeListener listener : listeners) {
            listener.onSwipeProgress(progress, direction);
        }
    }

    private void resetState() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downX = 0f;
        downY = 0f;
        progress = 0f;
        dragStarted = false;
        blocked = false;
        disallowIntercept = false;
        swipeDirection = 0;
    }

    public boolean isAnimating() {
        Animator animator = (Animator) getTag();
        if (animator == null) {
            return false;
        }

        return animator.isRunning();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener == null) {
            return;
        }

        listeners.add(listener);
    }

    public boolean isHorizontal() {
        return swipeDirection == SWIPE_DIRECTION_HORIZONTAL;
    }

    /**
     * A bitmask of 1 for horizontal and 2 for vertical; 0 blocks every swipe.
     */
    public void setSupportSwipeDirection(int directions) {
        supportedDirections = directions;
    }

    private void handleMove(MotionEvent event) {
        // If the active pointer is missing from the event, the gesture is abandoned for this
        // sequence.
        int index = event.findPointerIndex(activePointerId);
        if (index == -1) {
            blocked = true;
            return;
        }

        if (dragStarted) {
            return;
        }

        // Displacement is pointer 0 measured against the down point, while the active pointer's
        // position is used to hit-test children.
        float totalX = event.getX() - downX;
        float totalY = event.getY() - downY;
        float currentX = event.getX(index);
        float currentY = event.getY(index);

        if (isBeyondSlop(totalX, totalY)) {
            dragStarted = true;
            // Horizontal wins only when |dx| is greater than |dy|; ties go vertical. For example,
            // dx 30 and dy -10 with slop 16 give 900+100 = 1000 > 256, so the drag is horizontal.
            swipeDirection = Math.abs(totalY) < Math.abs(totalX) ? SWIPE_DIRECTION_HORIZONTAL : SWIPE_DIRECTION_VERTICAL;
            blocked = (swipeDirection & supportedDirections) == 0;
            if (!blocked) {
                // A descendant under the finger that can still scroll along the drag takes the
                // gesture instead.
                blocked = swipeDirection == SWIPE_DIRECTION_HORIZONTAL ? canScrollHorizontallyAt(this, false, totalX, currentX, currentY) : canScrollVerticallyAt(this, false, totalY, currentX, currentY);
            }
            // A blocked drag leaves dragStarted true with no direction, so later moves neither
            // re-evaluate nor report progress until the next down.
            swipeDirection = blocked ? 0 : swipeDirection;

            if (swipeDirection != 0) {
                for (SwipeListener listener : listeners) {
                    listener.onSwipeStart(swipeDirection);
                }
            }
        }
    }

    private boolean isBeyondSlop(float totalX, float totalY) {
        // Squared lengths are compared to avoid a square root; a distance exactly equal to the
        // slop does not count.
        return totalX * totalX + totalY * totalY > touchSlop * touchSlop;
    }

    /**
     * Walks children topmost first, converting the point into each child's coordinates using the
     * parent's scroll, and recurses into every child that contains it. forKidsOnly is false only
     * for this layout, so its own scrollability never blocks. A rightward drag (dx > 0) asks
     * canScrollHorizontally(-dx), meaning whether content can still scroll toward its start.
     */
    private boolean canScrollHorizontallyAt(View view, boolean forKidsOnly, float dx, float dxAtView, float dyAtView) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();

            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                float currentChildX = dxAtView + scrollX;
                if (currentChildX >= child.getLeft() && currentChildX < child.getRight()) {
                    float currentChildY = dyAtView + scrollY;
                    if (currentChildY >= child.getTop() && currentChildY < child.getBottom()
                            && canScrollHorizontallyAt(
                            child, true, dx, currentChildX - child.getLeft(), currentChildY - child.getTop())) {
                        return true;
                    }
                }
            }
        }

        return forKidsOnly && view.canScrollHorizontally((int) -dx);
    }

    /**
     * Same walk as the horizontal version, using canScrollVertically.
     */
    private boolean canScrollVerticallyAt(View view, boolean forKidsOnly, float dy, float dxAtView, float dyAtView) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();

            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                float currentChildX = dxAtView + scrollX;
                if (currentChildX >= child.getLeft() && currentChildX < child.getRight()) {
                    float currentChildY = dyAtView + scrollY;
                    if (currentChildY >= child.getTop() && currentChildY < child.getBottom()
                            && canScrollVerticallyAt(child, true, dy, currentChildX - child.getLeft(), currentChildY - child.getTop())) {
                        return true;
                    }
                }
            }
        }

        return forKidsOnly && view.canScrollVertically((int) -dy);
    }

    private void finishSwipe(int direction) {
        if (direction == 0) {
            return;
        }

        for (SwipeListener listener : listeners) {
            listener.onSwipeRelease(direction);
        }

        // The threshold is half the size in integer pixels, and a fling needs velocity past
        // minFlingVelocity in the same sign as the distance. On a 1000 px width with an 800 px/s
        // threshold: progress 0.6 gives 600 > 500 and goes in; 0.3 at 1200 px/s flings in; 0.3 at
        // 600 px/s goes back.
        float distance = (isHorizontal() ? getMeasuredWidth() : getMeasuredHeight()) * progress;
        float possibleDistance = (isHorizontal() ? getMeasuredWidth() : getMeasuredHeight()) / 2;

        float velocity = isHorizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();

        if (distance > possibleDistance || (velocity > minFlingVelocity && distance > 0)) {
            animateIn(direction);
        } else if (distance < -possibleDistance || (velocity < -minFlingVelocity && distance < 0)) {
            animateOut(direction);
        } else {
            animateBack(direction);
        }
    }

    private void animateOut(int direction) {
        float maxDistance = isHorizontal() ? getMeasuredWidth() : getMeasuredHeight();
        // Animates the pixel offset from where the finger left it to minus the full size, which
        // moves progress to -1. maxDistance and direction are captured because resetState clears
        // the fields right after this call returns.
        ValueAnimator animator = ValueAnimator.ofFloat(progress * maxDistance, -maxDistance);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> onOutUpdate(maxDistance, direction, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (SwipeListener listener : listeners) {
                    listener.onSwipeOut(direction);
                }
            }
        });
        animator.setDuration(300);
        animator.start();
        // With the animator in the tag, isAnimating stays true for the whole run, so new touches
        // go to the children until it ends.
        setTag(animator);
    }

    private void onOutUpdate(float maxDistance, int direction, ValueAnimator animation) {
        dispatchProgress(((float) animation.getAnimatedValue()) / maxDistance, direction);
    }

    private void animateIn(int direction) {
        float maxDistance = isHorizontal() ? getMeasuredWidth() : getMeasuredHeight();
        // Mirrors animateOut, moving progress toward +1 and ending with onSwipeIn.
        ValueAnimator animator = ValueAnimator.ofFloat(progress * maxDistance, maxDistance);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> onInUpdate(maxDistance, direction, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (SwipeListener listener : listeners) {
                    listener.onSwipeIn(direction);
                }
            }
        });
        animator.setDuration(300);
        animator.start();
        setTag(animator);
    }

    private void onInUpdate(float maxDistance, int direction, ValueAnimator animation) {
        dispatchProgress(((float) animation.getAnimatedValue()) / maxDistance, direction);
    }

    private void animateBack(int direction) {
        float maxDistance = isHorizontal() ? getMeasuredWidth() : getMeasuredHeight();
        // Returns progress to 0 and ends with onSwipeBack.
        ValueAnimator animator = ValueAnimator.ofFloat(progress * maxDistance, 0.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> onBackUpdate(maxDistance, direction, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (SwipeListener listener : listeners) {
                    listener.onSwipeBack(direction);
                }
            }
        });
        animator.setDuration(300);
        animator.start();
        setTag(animator);
    }

    private void onBackUpdate(float maxDistance, int direction, ValueAnimator animation) {
        dispatchProgress(((float) animation.getAnimatedValue()) / maxDistance, direction);
    }
}
