/*
 * Draws and animates a round record button: a stroked outer ring, a gradient-filled inner rounded
 * rectangle, and a blurred shadow clipped inside that shape. onTouchEvent tells a tap from a press
 * held 200 ms and reports either one to a ShootListener. The animate methods morph the shapes
 * through the private Property objects, which call the setters on every frame. Those setters
 * rebuild the derived rectangle, gradient, blur and clip path, then invalidate. An int state stops
 * each animation from restarting itself, and startAnimator keeps at most one animator running by
 * cancelling the previous one.
 */
package com.dalrario.kwik.record.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.IntProperty;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalrario.kwik.record.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public final class RecordShootView extends View {
    /**
     * Consulted on every touch event; while it returns true, the view drops the gesture.
     */
    public interface TouchInterceptor {
        boolean shouldIntercept();
    }

    public interface ShootListener {
        void onLongPress();

        void onTap();

        void onLongPressRelease();
    }

    /**
     * These let animators drive the drawing values through the setters, so each frame also
     * refreshes every shape that depends on the value.
     */
    private static final Property<RecordShootView, Integer> INNER_RECT_RADIUS =
        new IntProperty<RecordShootView>("shoot_corner_radius") {
            @Override
            public void setValue(RecordShootView view, int val) {
                view.setInnerRectRadius(val);
            }

            @Override
            public Integer get(RecordShootView recordShootView) {
                return recordShootView.getInnerRectRadius();
            }
        };

    private static final Property<RecordShootView, Integer> INNER_CIRCLE_RADIUS =
        new IntProperty<RecordShootView>("shoot_circle_radius") {
            @Override
            public void setValue(RecordShootView view, int val) {
                view.setInnerCircleRadius(val);
            }

            @Override
            public Integer get(RecordShootView recordShootView) {
                return recordShootView.getInnerCircleRadius();
            }
        };


    private static final Property<RecordShootView, Integer> OUTER_CIRCLE_RADIUS =
        new IntProperty<RecordShootView>("out_circle_radius") {
            @Override
            public void setValue(RecordShootView view, int val) {
                view.setOuterCircleRadius(val);
            }

            @Override
            public Integer get(RecordShootView recordShootView) {
                return recordShootView.getOuterCircleRadius();
            }
        };

    private static final Property<RecordShootView, Integer> OUTER_CIRCLE_WIDTH =
        new IntProperty<RecordShootView>("outer_circle_width") {
            @Override
            public void setValue(RecordShootView view, int val) {
                view.setOuterCircleWidth(val);
            }

            @Override
            public Integer get(RecordShootView recordShootView) {
                return recordShootView.getOuterCircleWidth();
            }
        };

    private static final Property<RecordShootView, Integer> RECORD_ALPHA =
        new IntProperty<RecordShootView>("record_alpha") {
            @Override
            public void setValue(RecordShootView view, int val) {
                view.setRecordAlpha(val);
            }

            @Override
            public Integer get(RecordShootView recordShootView) {
                return recordShootView.getRecordAlpha();
            }
        };

    /**
     * Side of the square touch area and the base of the target radii; these static values are
     * resolved once, when the class is first loaded.
     */
    private static final int BUTTON_SIZE = DensityUtils.dpToPx(72.0f);

    private static final int gradientEndColor = ResourceUtils.getColor(R.color.color_ff5531);
    private static final int gradientStartColor = ResourceUtils.getColor(R.color.color_ffb688);
    private static final int ringColor = ResourceUtils.getColor(R.color.color_ffffff);
    private static final int ringWidth = DensityUtils.dpToPx(2.0f);
    private static final int innerMargin = DensityUtils.dpToPx(4.0f);

    private final RectF innerRect = new RectF();
    private final RectF shadowRect = new RectF();
    private final Path clipPath = new Path();

    private int centerX;
    private int centerY;

    private int innerCircleRadius;
    private int innerRectRadius;
    private int outerCircleRadius;
    private int outerCircleColor;
    private int outerCircleWidth;
    private Paint outerCirclePaint;
    /**
     * On a 0–255 scale; it is multiplied by the view alpha when painting the ring and the inner
     * shape.
     */
    private int recordAlpha = 255;
    private int gradientStart;
    private int gradientEnd;
    private Paint innerPaint;
    private Paint shadowPaint;

    /**
     * Set to 1 by animatePress, 3 by animateRelease, 2 by animateRestore and 4 by
     * animateRestoreAndDisable. Each of these returns early if it is already in its own value.
     */
    private int state;
    private Animator currentAnimator;
    /**
     * Set once the long-press callback has fired, so the release reports a long-press release
     * rather than a tap.
     */
    boolean longPressed;
    ShootListener shootListener;
    private TouchInterceptor touchInterceptor;

    /**
     * Posted 200 ms after a down; it notifies the listener before flagging the press as long.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (shootListener != null) {
                shootListener.onLongPress();
            }
            longPressed = true;
        }
    };

    public RecordShootView(Context context) {
        this(context, null);
    }

    public RecordShootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A software layer, so that the blur mask filter on the shadow paint is rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        outerCircleColor = ringColor; // default white
        this.outerCircleWidth = ringWidth;
        outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint.setColor(outerCircleColor);
        outerCirclePaint.setStyle(Paint.Style.STROKE);
        outerCirclePaint.setStrokeWidth(outerCircleWidth);

        gradientStart = gradientStartColor;
        gradientEnd = gradientEndColor;

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(gradientStart);
        innerPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(ResourceUtils.getColor(R.color.color_ff0057));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets the radii to their resting targets. Making innerRectRadius equal to
        // innerCircleRadius turns the inner rounded rectangle into a full circle. The rectangle is
        // updated first because the clip path is built from it.
        centerX = w / 2;
        centerY = h / 2;
        outerCircleRadius = getOuterTargetRadius();
        innerCircleRadius = getInnerTargetRadius();
        innerRectRadius = innerCircleRadius;

        updateInnerRect();
        updateGradient();
        updateShadowFilter();
        updateClipPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw white ring
        outerCirclePaint.setStrokeWidth(outerCircleWidth);
        // Combines both alphas, e.g. recordAlpha 178 at a view alpha of 0.5 gives 89.
        outerCirclePaint.setAlpha((int) (recordAlpha * getAlpha()));
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                          outerCircleRadius, outerCirclePaint);

        // draw inner gradient
        innerPaint.setAlpha((int) (recordAlpha * getAlpha()));
        canvas.drawRoundRect(innerRect, innerRectRadius, innerRectRadius, innerPaint);

        // shadow
        canvas.save();
        canvas.clipPath(clipPath);
        shadowRect.set(innerRect);
        shadowRect.offset(0, innerCircleRadius);
        shadowPaint.setAlpha((int) (255 * getAlpha()));
        canvas.drawRoundRect(shadowRect, innerRectRadius, innerRectRadius, shadowPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(float alpha) {
        // onDraw copies getAlpha into the paint alphas, so a redraw is needed before the change
        // shows.
        super.setAlpha(alpha);
        invalidate();
    }

    /*-- UTILS --*/

    private int getBaseRadius() {
        // Resting ring stroke width; the morphs widen it to three times, and the loop moves it
        // between three and two times.
        return ringWidth;
    }

    private int getOuterTargetRadius() {
        return Math.min(BUTTON_SIZE, BUTTON_SIZE) / 2 - ringColor / 2;
    }

    private int getInnerTargetRadius() {
        // E.g. where 1 dp is 1 px: 36 − 2 − 4 = 30, which leaves room for the ring and a margin
        // inside it.
        return Math.min(BUTTON_SIZE, BUTTON_SIZE) / 2 - ringWidth - innerMargin;
    }

    private void updateInnerRect() {
        innerRect.set(centerX - innerCircleRadius, centerY - innerCircleRadius,
                      centerX + innerCircleRadius, centerY + innerCircleRadius);
    }

    private void updateGradient() {
        // The gradient endpoints are fixed coordinates taken from the inner radius, so the shader
        // must be rebuilt whenever that radius changes.
        Shader gradient = new LinearGradient(0, centerY - innerCircleRadius, 0,
                                             centerY + innerCircleRadius, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
        innerPaint.setShader(gradient);
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(innerRect, innerRectRadius, innerRectRadius, Path.Direction.CCW);
    }

    private void updateShadowFilter() {
        // The blur radius follows the inner radius, so the shadow softens in step with the size of
        // the shape.
        shadowPaint.setMaskFilter(new BlurMaskFilter(innerCircleRadius, BlurMaskFilter.Blur.NORMAL));
    }

    /*-- DRAWING PROPERTIES --*/

    public int getInnerRectRadius() {
        return innerRectRadius;
    }

    public void setInnerRectRadius(int innerRectRadius) {
        // Only the clip path depends on the corner radius; the visible round rect reads the field
        // directly in onDraw.
        this.innerRectRadius = innerRectRadius;
        updateClipPath();
        invalidate();
    }

    public int getInnerCircleRadius() {
        return innerCircleRadius;
    }

    public void setInnerCircleRadius(int innerCircleRadius) {
        // The rectangle must be updated before the gradient and clip path, which are both built
        // from the inner bounds.
        this.innerCircleRadius = innerCircleRadius;
        updateInnerRect();
        updateGradient();
        updateShadowFilter();
        updateClipPath();
        invalidate();
    }

    public int getOuterCircleRadius() {
        return outerCircleRadius;
    }

    public void setOuterCircleRadius(int outerCircleRadius) {
        this.outerCircleRadius = outerCircleRadius;
        invalidate();
    }

    public int getOuterCircleWidth() {
        return outerCircleWidth;
    }

    public void setOuterCircleWidth(int outerCircleWidth) {
        this.outerCircleWidth = outerCircleWidth;
        invalidate();
    }

    public int getRecordAlpha() {
        return recordAlpha;
    }

    public void setRecordAlpha(int recordAlpha) {
        this.recordAlpha = recordAlpha;
        invalidate();
    }

    /*-- EVENTS --*/
    public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A gesture that starts outside the centred square is refused, so this view receives
            // none of its later events.
            if (!isInsideTouchArea(event.getX(), event.getY())) {
                return false;
            }
        }
        // Checked on every event, so the disabling during the release and restore animations or
        // an interceptor can drop a gesture midway. Its pending long press is then cancelled and a
        // long press already reported is forgotten, so the next gesture starts afresh.
        if (!isEnabled() || touchInterceptor != null && touchInterceptor.shouldIntercept()) {
            removeCallbacks(longPressRunnable);
            longPressed = false;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts the long-press timer and stops parents from taking the gesture over, e.g.
                // a scrolling container treating a drag as a scroll.
                postDelayed(longPressRunnable, 200);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the callback first means a release within 200 ms never reports a long
                // press. A cancel is handled like an up, so a short cancelled gesture still
                // reports onTap.
                removeCallbacks(longPressRunnable);
                if (longPressed) {
                    longPressed = false;
                    if (shootListener != null) {
                        shootListener.onLongPressRelease();
                    }
                } else {
                    if (shootListener != null) {
                        shootListener.onTap();
                    }
                }
                break;
        }
        // Moves and other actions are consumed without effect.
        return true;
    }

    private boolean isInsideTouchArea(float x, float y) {
        int shootCenterX = getMeasuredWidth() / 2;
        int shootCenterY = getMeasuredHeight() / 2;
        // Strict bounds, so points on the edge count as outside; e.g. with a 72 px size and a
        // centre of 100, only x in (64, 136) qualifies.
        return x > shootCenterX - BUTTON_SIZE / 2
               && x < shootCenterX + BUTTON_SIZE / 2
               && y > shootCenterY - BUTTON_SIZE / 2
               && y < shootCenterY + BUTTON_SIZE / 2;
    }

    public void setShootTouchListener(ShootListener shootListener) {
        this.shootListener = shootListener;
    }

    /*-- ANIMATION --*/

    public void animatePress() {
        if (state == 1) {
            return;
        }
        state = 1;

        // A 300 ms morph: the ring grows to 1.667 times its resting radius and three times its
        // width, the inner circle halves, and recordAlpha drops from 255 to 178. The corner radius
        // is not animated. Every value starts from its resting target, not from its current value.
        PropertyValuesHolder outerRadiusHolder = PropertyValuesHolder.ofInt(
                    OUTER_CIRCLE_RADIUS, getOuterTargetRadius(), (int)(getOuterTargetRadius() * 1.667f));
        PropertyValuesHolder innerRadiusHolder = PropertyValuesHolder.ofInt(
                    INNER_CIRCLE_RADIUS, getInnerTargetRadius(), (int)(getInnerTargetRadius() * 0.5f));
        PropertyValuesHolder ringHolder = PropertyValuesHolder.ofInt(
                                              OUTER_CIRCLE_WIDTH, getBaseRadius(), (getBaseRadius() * 3));
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofInt(
                                               RECORD_ALPHA, 255, 178);

        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(this, outerRadiusHolder, innerRadiusHolder, ringHolder, alphaHolder);
        a1.setInterpolator(new LinearInterpolator());
        a1.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        // The loop repeats forever, so this set only ends when startAnimator cancels it.
        set.playSequentially(a1, createLoopAnimator());
        startAnimator(set);
    }

    public void animateRelease() {
        if (state == 3) {
            return;
        }
        state = 3;

        // Touches are ignored until the morph below ends.
        setEnabled(false);

        PropertyValuesHolder outerRadiusHolder = PropertyValuesHolder.ofInt(
                    OUTER_CIRCLE_RADIUS, getOuterTargetRadius(), (int)(getOuterTargetRadius() * 1.667f));
        // Unlike the press, the corner radius also shrinks to about a ninth, e.g. 30 to 3, so the
        // halved inner circle becomes a rounded square.
        PropertyValuesHolder innerRectHolder = PropertyValuesHolder.ofInt(
                INNER_RECT_RADIUS, getInnerTargetRadius(), (int)(getInnerTargetRadius() * 0.1111f));
        PropertyValuesHolder innerRadiusHolder = PropertyValuesHolder.ofInt(
                    INNER_CIRCLE_RADIUS, getInnerTargetRadius(), (int)(getInnerTargetRadius() * 0.5f));
        PropertyValuesHolder ringHolder = PropertyValuesHolder.ofInt(
                                              OUTER_CIRCLE_WIDTH, getBaseRadius(), (getBaseRadius() * 3));
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofInt(
                                               RECORD_ALPHA, 255, 178);

        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(this, outerRadiusHolder, ringHolder, innerRadiusHolder, innerRectHolder, alphaHolder);
        a1.setInterpolator(new LinearInterpolator());
        a1.setDuration(300);
        // onAnimationEnd also runs after a cancel, so a release that is cancelled midway still
        // re-enables the view.
        a1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setEnabled(true);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(a1, createLoopAnimator());
        startAnimator(set);
    }

    private ObjectAnimator createLoopAnimator() {
        // Pulses the ring between 1.667 and 1.47 times its resting radius, and its width between
        // three and two times its base, once a second. Both start at the values the morphs end on,
        // so the hand-off is continuous.
        PropertyValuesHolder outerRadiusHolder = PropertyValuesHolder.ofInt(
                    OUTER_CIRCLE_RADIUS,
                    (int)(getOuterTargetRadius() * 1.667f),
                    (int)(getOuterTargetRadius() * 1.47f),
                    (int)(getOuterTargetRadius() * 1.667f)
                );
        PropertyValuesHolder ringHolder = PropertyValuesHolder.ofInt(
                                              OUTER_CIRCLE_WIDTH,
                                              (getBaseRadius() * 3),
                                              (getBaseRadius() * 2),
                                              (getBaseRadius() * 3)
                                          );

        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(this, outerRadiusHolder, ringHolder);
        a1.setDuration(1000);
        a1.setInterpolator(new LinearInterpolator());
        a1.setRepeatMode(ValueAnimator.RESTART);
        a1.setRepeatCount(ValueAnimator.INFINITE);
        return a1;
    }

    public void resetState() {
        // Only the values 1 and 3 lead anywhere; from 0, 2 or 4 this does nothing.
        if (state == 1) {
            animateRestore();
        }
        if (state == 3) {
            animateRestoreAndDisable();
        }
    }

    private void animateRestore() {
        if (state == 2) {
            return;
        }
        state = 2;

        // The ring radius and inner circle return from their current values, but the ring width
        // and alpha restart from the fixed pressed values. The curve is fast-out-slow-in over 300
        // ms.
        PropertyValuesHolder outerRadiusHolder = PropertyValuesHolder.ofInt(
                    OUTER_CIRCLE_RADIUS, getOuterCircleRadius(), getOuterTargetRadius());
        PropertyValuesHolder innerRadiusHolder = PropertyValuesHolder.ofInt(
                    INNER_CIRCLE_RADIUS, getInnerCircleRadius(), getInnerTargetRadius());
        PropertyValuesHolder ringHolder = PropertyValuesHolder.ofInt(
                                              OUTER_CIRCLE_WIDTH, (getBaseRadius() * 3), getBaseRadius());
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofInt(
                                               RECORD_ALPHA, 178, 255);

        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(this, outerRadiusHolder, innerRadiusHolder, ringHolder, alphaHolder);
        a1.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        a1.setDuration(300);
        startAnimator(a1);
    }

    private void animateRestoreAndDisable() {
        if (state == 4) {
            return;
        }
        state = 4;

        // The view stays disabled until the restore ends. This morph also brings the corner radius
        // back from a ninth to full, reversing the release.
        setEnabled(false);
        PropertyValuesHolder outerCircleHolder = PropertyValuesHolder.ofInt(
                    OUTER_CIRCLE_RADIUS, getOuterCircleRadius(), getOuterTargetRadius());
        PropertyValuesHolder ringHolder = PropertyValuesHolder.ofInt(
                                              OUTER_CIRCLE_WIDTH, getOuterCircleWidth(), getBaseRadius());
        PropertyValuesHolder innerRectHolder = PropertyValuesHolder.ofInt(
                INNER_RECT_RADIUS, (int)(getInnerTargetRadius() * 0.1111f), getInnerTargetRadius());
        PropertyValuesHolder innerCircleHolder = PropertyValuesHolder.ofInt(
                    INNER_CIRCLE_RADIUS, getInnerCircleRadius(), getInnerTargetRadius());
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofInt(
                                               RECORD_ALPHA, 178, 255);

        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(this, outerCircleHolder, ringHolder, innerCircleHolder, innerRectHolder, alphaHolder);
        a1.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        a1.setDuration(300);
        a1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setEnabled(true);
            }
        });
        startAnimator(a1);
    }

    private void startAnimator(Animator animator) {
        // Cancelling any running animator keeps a single morph driving the properties; a null
        // argument only stops the current one.
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
        currentAnimator = animator;
        if (animator == null) {
            return;
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless loop animator so it no longer drives a view that has been detached.
        startAnimator(null);
    }
}
