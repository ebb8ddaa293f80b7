/*
 * Lets the user drag the floating window and snaps it to the nearer side edge on release. On down
 * it records the window position and the raw touch point; move and cancel place the window at the
 * start position plus the raw finger delta. On up it animates x to the chosen edge over 200 ms and
 * then reports the final position to the manager, which copies it to other activities' widgets.
 * Touches are ignored while the view is disabled.
 */
package com.dalrario.kwik.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

class WidgetDragListener implements View.OnTouchListener {
    private WindowPositioner positioner;
    private int downX;
    private int downY;
    private float rawDownX;
    private float rawDownY;
    /**
     * Kept so that a snap still running is cancelled before the next one starts.
     */
    private Animator animator;
    private int screenWidth;
    private FloatingWidgetManager manager;
    private View view;

    WidgetDragListener(FloatingWidgetManager manager, WindowPositioner positioner, int screenWidth, View view) {
        this.positioner = positioner;
        this.manager = manager;
        this.screenWidth = screenWidth;
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // removeWidget disables the view, so a removed widget cannot be dragged.
        if (!this.view.isEnabled()) {
            return false;
        } else {
            switch(event.getAction()) {
                // 0, 1, 2 and 3 are MotionEvent's down, up, move and cancel actions.
                case 0:
                    this.downX = this.getCurrentX();
                    this.downY = this.getCurrentY();
                    this.rawDownX = event.getRawX();
                    this.rawDownY = event.getRawY();
                    break;
                case 1:
                    if (this.animator != null && this.animator.isRunning()) {
                        this.animator.cancel();
                        this.animator = null;
                    }

                    int currentX = this.getCurrentX();
                    final int snapToY = this.getCurrentY();
                    // Snap to the nearer horizontal screen edge.
                    int snapToX = this.computeSnapOffset(this.computeSnapEdge(currentX));
                    ViewConfiguration conf = ViewConfiguration.get(view.getContext());
                    // A window already at x 0 is not animated, and updatePosition is not called
                    // for it.
                    if (this.getCurrentX() != 0) {
                        final int snapX = snapToX;
                        ValueAnimator positionAnimator = ValueAnimator.ofInt(currentX, snapToX);
                        positionAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The shared position is set only once the animation ends, so
                                // other activities see the final snapped spot.
                                WidgetDragListener.this.manager.updatePosition(snapX, snapToY);
                            }
                        });
                        positionAnimator.addUpdateListener((animation) -> {
                            this.onAnimatedPosition(snapToY, animation);
                        });
                        this.animator = positionAnimator;
                        positionAnimator.setInterpolator(new AccelerateInterpolator());
                        positionAnimator.setDuration(200L);
                        positionAnimator.start();
                    }

                    // A drag beyond the touch slop consumes the event so it is not treated as a click.
                    if (Math.abs(this.downX - currentX) > conf.getScaledTouchSlop() || Math.abs(this.downY - snapToY) > conf.getScaledTouchSlop()) {
                        return true;
                    }
                    break;
                // Raw screen coordinates do not shift as the window moves under the finger.
                // Example: down at x 100 and a 30 px move to the right gives x 130.
                case 2:
                case 3:
                    this.moveTo(this.downX + (int)(event.getRawX() - this.rawDownX), this.downY + (int)(event.getRawY() - this.rawDownY));
            }

            return false;
        }
    }

    private void onAnimatedPosition(int y, ValueAnimator animation) {
        this.moveTo((Integer)animation.getAnimatedValue(), y);
    }

    /**
     * Example: screen 1080 and width 200; x 500 gives centre 600 > 540, so edge 1; x 300 gives
     * centre 400, so edge 0.
     */
    private int computeSnapEdge(int mainPos) {
        return mainPos + this.positioner.getWidth() / 2 > this.screenWidth / 2 ? 1 : 0;
    }

    /**
     * Edge 0 maps to x 0; edge 1 maps to screenWidth minus the view width, for example 1080 - 200
     * = 880.
     */
    private int computeSnapOffset(int mainPos) {
        return mainPos == 0 ? 0 : this.screenWidth - this.positioner.getWidth();
    }

    private int getCurrentX() {
        return this.positioner.getX();
    }

    private int getCurrentY() {
        return this.positioner.getY();
    }

    private void moveTo(int x, int y) {
        this.positioner.setPosition(x, y);
    }
}
