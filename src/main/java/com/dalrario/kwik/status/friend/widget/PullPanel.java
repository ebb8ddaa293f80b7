/*
 * Hosts a single child as a panel that is pulled up and down by a tab drawn under it, by changing
 * its own vertical scroll offset: scrollY 0 is fully open and scrollRange is collapsed. Measuring
 * sets scrollRange from the child's height, and touches that start on the tab drag the offset,
 * then settle through the Scroller. scrollRunnable steps that animation on the handler and reports
 * states to the listener: 0 collapsed, 1 moving, 2 fully open, 3 dismissed. dismiss() animates the
 * panel away and reset() brings it back fully open.
 */
package com.dalrario.kwik.status.friend.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.dalrario.kwik.status.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

/**
 * 要求有且仅有一个child
 */
public class PullPanel extends FrameLayout {
    private static final int fillColor = ResourceUtils.getColor(R.color.color_ffffff);
    private static final int handleColor = ResourceUtils.getColor(R.color.color_cccccc);
    private static final int tabHeight = DensityUtils.dpToPx(24.0F);
    private static final int handleWidth = DensityUtils.dpToPx(36.0F);
    private static final int handleStrokeWidth = DensityUtils.dpToPx(4.0F);
    private static final int shadowColor = ResourceUtils.getColor(R.color.color_cccccc);
    private static final int borderColor = ResourceUtils.getColor(R.color.color_eeeeee);

    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint();
    private RectF bounds = new RectF();

    /**
     * Created on the constructing thread's looper; scrollRunnable is posted here to step
     * animations.
     */
    Handler handler = new Handler();
    Scroller scroller;

    private int minHeight;
    private int maxHeight;

    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Largest scroll offset, reached when collapsed: the child's height minus minHeight, never
     * below zero.
     */
    private int scrollRange;
    /**
     * Range from the previous measure, used to move a collapsed offset when the range changes.
     */
    private int lastScrollRange;

    private int lastTouchY;
    private boolean touchInHandleArea;
    private VelocityTracker velocityTracker;

    public PullPanel(Context context) {
        this(context, null);
    }

    public PullPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullPanel);
        minHeight = (int) array.getDimension(R.styleable.PullPanel_pull_panel_min_height, 0);
        maxHeight = (int) array.getDimension(R.styleable.PullPanel_pull_panel_max_height, 0);
        array.recycle();
        handlePaint.setColor(handleColor);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeWidth(handleStrokeWidth);

        shadowPaint.setShadowLayer(15, 0, 0, PullPanel.shadowColor);

        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 只允许在handle处开始拖拽
                int y = (int) event.getY();
                int contentHeight = getHeight();
                int scrollY = getScrollY();
                // Tests the tab strip where it appears after scrolling; height 500, tab 60 and
                // scrollY 100 accept y strictly between 340 and 400.
                touchInHandleArea = y > contentHeight - tabHeight - scrollY && y < contentHeight - scrollY;

                lastTouchY = y;
                if (touchInHandleArea) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.clear();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int y = (int) event.getY();
                int deltaY = y - lastTouchY;

                // While dismissing, drags are ignored so they cannot fight the dismiss animation.
                if (!dismissing)
                    dragBy(deltaY);

                lastTouchY = y;
                velocityTracker.addMovement(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchInHandleArea = false;

                if (!dismissing)
                    settle();

                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
        }

        // Returning false when the press missed the tab declines the gesture, so later MOVE and UP
        // events for it are not delivered here.
        return touchInHandleArea;
    }

    private void settle() {
        if (!scroller.isFinished())
            scroller.abortAnimation();

        int scrollY = getScrollY();
        // Velocity in pixels per second, capped at the system maximum fling speed.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float veloY = velocityTracker.getYVelocity();

        int toY;
        // A fling down opens and a fling up collapses; otherwise the nearer end wins, so range 300
        // with scrollY 140 settles at 0 and with 160 settles at 300.
        if (Math.abs(veloY) > minFlingVelocity) {
            toY = veloY > 0 ? 0 : scrollRange;
        } else {
            toY = scrollY < scrollRange / 2 ? 0 : scrollRange;
        }

        scroller.startScroll(0, scrollY, 0, toY - scrollY);
        handler.post(scrollRunnable);
    }

    private void dragBy(int deltaY) {
        if (deltaY == 0)
            return;

        int scrollY = getScrollY();
        int expectY = scrollY - deltaY;
        // A finger moving down lowers scrollY toward 0 and clamps there; scrollY 20 with deltaY 50
        // gives -30, so it stops at 0. Nothing happens once the panel is fully open.
        if (deltaY > 0) { // 下滑
            if (scrollY > 0) { // 未完全打开
                if (expectY < 0)
                    scrollTo(0, 0);
                else
                    scrollTo(0, expectY);

                if (listener != null)
                    listener.onStateChange(1); // 移动中
            }
        } else if (deltaY < 0) { // 上滑
            // A finger moving up raises scrollY and clamps at scrollRange; nothing happens when
            // the panel is already collapsed.
            if (scrollY < scrollRange) { // 未完全折叠
                if (expectY > scrollRange)
                    scrollTo(0, scrollRange);
                else
                    scrollTo(0, expectY);

                if (listener != null)
                    listener.onStateChange(1); // 移动中
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the tab covers the child's bottom edge. Coordinates are in
        // scrolled content space, so the tab moves with the panel as the touch test expects.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The 15 px below the tab are left for the 15-radius shadow layer on shadowPaint, which
        // blurs the rectangle drawn here.
        bounds.set(0, height - tabHeight, width, height - 15);
        canvas.drawRect(bounds, shadowPaint);

        borderPaint.setColor(fillColor);
        borderPaint.setStyle(Paint.Style.FILL);
        bounds.set(0, height - tabHeight - 15, width, height - 15);
        canvas.drawRect(bounds, borderPaint);

        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, borderPaint);
        canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, borderPaint);

        int handleX = (width - handleWidth) / 2;
        // The handle is centred horizontally and drawn across the vertical middle of the filled
        // tab.
        int handleY = height - 15 - tabHeight / 2;
        canvas.drawLine(handleX, handleY, handleX + handleWidth, handleY, handlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child may be at most maxHeight tall, and the panel adds the tab plus the 15 px
        // shadow strip below it.
        int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        View child = getChildAt(0);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHight = 0;
        if (child != null) {
            child.measure(widthMeasureSpec, heightSpec);
            scrollRange = Math.max(0, child.getMeasuredHeight() - minHeight);
            measuredWidth = child.getMeasuredWidth();
            measuredHight = child.getMeasuredHeight();
        } else {
            scrollRange = 0;
        }

        setMeasuredDimension(measuredWidth, measuredHight + (tabHeight + 15));

        // Keeps a collapsed or part-collapsed panel at the same place relative to its collapsed
        // end: scrollY 300 with the range growing from 300 to 350 scrolls by 50 to 350. A fully
        // open panel (scrollY 0) stays open.
        shiftScroll(scrollRange - lastScrollRange);
        lastScrollRange = scrollRange;
    }

    private void shiftScroll(int deltaY) {
        if (getScrollY() == 0)
            return;
        scrollBy(0, deltaY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null)
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    private boolean dismissing;

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps the Scroller and reposts about every 16 ms (1000 / 60) until it finishes.
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                if (!scroller.isFinished())
                    handler.postDelayed(this, 1000 / 60);
            }

            if (listener != null) {
                // On the last step, a zero offset reports open, a dismiss reports gone and clears
                // the flag, and any other end reports collapsed.
                if (scroller.isFinished()) {
                    if (getScrollY() == 0)
                        listener.onStateChange(2); // 完全打开
                    else if (dismissing) {
                        listener.onStateChange(3); // 已消失
                        dismissing = false;
                    } else
                        listener.onStateChange(0); // 已折叠
                } else {
                    listener.onStateChange(1); // 移动中
                }
            }
        }
    };

    public void dismiss() {
        if (dismissing)
            return;
        // A second call while already dismissing returns early; this flag also blocks drag and
        // settle in onTouchEvent.
        dismissing = true;
        if (!scroller.isFinished())
            scroller.abortAnimation();

        int scrollY = getScrollY();
        int height = getHeight();
        // Scrolls until the offset equals the view height, which moves the child and tab entirely
        // out of view.
        scroller.startScroll(0, scrollY, 0, height - scrollY);
        handler.post(scrollRunnable);
    }

    public void reset() {
        dismissing = false;
        // Jumps straight to fully open, with no animation and no listener call.
        setScrollY(0);
    }

    StateChangeListener listener;

    public void setOnStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    public interface StateChangeListener {
        void onStateChange(int state);
    }
}
