/*
 * A loading indicator drawn as a row of rounded vertical bars whose heights come from fixed level
 * patterns, animated by stretching each bar up and down about the centre line. The constructor
 * picks the bar levels and sets every scale to 1. start builds two infinitely repeating animators
 * in a fresh AnimatorSet, and their listeners write factors into scales and invalidate. draw reads
 * each bar's level and scale, and stop ends the set and resets the scales.
 */
package com.dalrario.widget.loading;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.dalrario.util.DensityUtils;

import java.util.Arrays;

/**
 * 波形柱状加载动画 drawable
 */
public class WaveDrawable extends Drawable implements Animatable{

    /**
     * Bar heights in units of barUnit; the largest level in any pattern is 9, which matches
     * totalHeight.
     */
    private static final int[] defaultHeights = new int[]{2, 3, 5, 4, 2, 1,
            2, 3, 6, 9, 8, 5, 3, 2};

    private static final int[] leftPattern = new int[]{1, 4, 6, 3, 4, 5, 7, 5,
            4, 3, 2};
    private static final int[] rightPattern = new int[]{1, 3, 4, 5, 4, 7, 6, 4,
            3, 2};

    private static final int barWidth = DensityUtils.dpToPx(2); // 柱形宽度(px)
    private static final int barSpacing = DensityUtils.dpToPx(2); // 柱形间隔(px)
    private static final int barUnit = DensityUtils.dpToPx(2.5f); // 波形高度基准
    /**
     * Nine units, so a level-9 bar at scale 1 spans the full height.
     */
    private static final int totalHeight = barUnit * 9;

    private final RectF barRect = new RectF();
    private Paint paint = new Paint();

    private int[] barLevels;
    /**
     * Vertical scale per bar, parallel to barLevels; 1 draws the bar at its level height.
     */
    private float[] scales;

    private AnimatorSet animatorSet;


    public WaveDrawable() {
        this(0);
    }


    /**
     * @param type 0: 默认波形(默认); 1: 追加一段波形; 2: 追加两段波形
     */
    public WaveDrawable(int type) {

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Bar counts: type 0 draws 14 bars, type 1 adds 11 for 25, and type 2 adds another 10 for
        // 35; any other value falls back to 14.
        switch (type) {
            case 2:
                barLevels = concatArrays(defaultHeights, leftPattern,
                        rightPattern);
                break;
            case 1:
                barLevels = concatArrays(defaultHeights, leftPattern);
                break;
            default:
                barLevels = defaultHeights;
                break;
        }

        scales = new float[barLevels.length];
        animatorSet = new AnimatorSet();
        resetScales();

    }

    @Override
    public void draw(Canvas canvas) {
        final float centerY = totalHeight / 2;

        for (int i = 0; i < barLevels.length; i++) {
            canvas.save();
            // Each bar is drawn around its own centre, so the scale stretches it equally above and
            // below the middle.
            canvas.translate(barWidth / 2f + (barSpacing + barWidth) * i,
                    centerY);
            canvas.scale(1.0f, scales[i]);
            barRect.set(-barWidth / 2, -barLevels[i] * barUnit / 2,
                    barWidth / 2, barLevels[i] * barUnit / 2);
            canvas.drawRoundRect(barRect, 10, 10, paint);
            canvas.restore();
        }


    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateBars();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public int getContentWidth() {
        // Example: the default 14 bars give 14 bar widths plus 13 gaps.
        return barLevels.length * barWidth + (barLevels.length - 1) * barSpacing;
    }

    public int getContentHeight() {
        return totalHeight;
    }

    private int[] concatArrays(int[]... arrays) {
        int len = 0;
        for (int[] a : arrays) {
            len += a.length;
        }
        int pos = 0;
        // copyOf sizes the result and pre-fills it with the first array, which the loop then
        // copies over in place; at least one array must be passed.
        int[] out = Arrays.copyOf(arrays[0], len);
        for (int[] a : arrays) {
            System.arraycopy(a, 0, out, pos, a.length);
            pos += a.length;
        }
        return out;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Whatever bounds a host sets, they are replaced by the content size, anchored at the
        // top-left.
        setBounds(0, 0, getContentWidth(), getContentHeight());
    }

    public void createAnimators() {
        // 低谷小突起
        ValueAnimator valleyScale = createBarAnimator(true);
        valleyScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < barLevels.length; i++) {
                    // Bars in pairs 0-1, 4-5, 8-9 and so on with level 6 or less grow to 1.5x and
                    // back; for example, bar 0 (level 2) is driven here.
                    if (i / 2 % 2 == 0 && barLevels[i] <= 6) {
                        scales[i] = (Float) animation.getAnimatedValue();
                        invalidateBars();
                    }
                }
            }
        });
        valleyScale.setRepeatCount(ValueAnimator.INFINITE);

        // 高峰大突起
        ValueAnimator peakScale = createBarAnimator(false);
        peakScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < barLevels.length; i++) {
                    // Bars in pairs 2-3, 6-7 and so on, plus any bar of level 6 or more, shrink to
                    // 0.5x and back. Every bar matches at least one of the two rules, and a
                    // level-6 bar in an even pair, such as bar 8, is written by both animators.
                    if (i / 2 % 2 == 1 || barLevels[i] >= 6) {
                        scales[i] = (Float) animation.getAnimatedValue();
                        invalidateBars();
                    }
                }
            }
        });
        peakScale.setRepeatCount(ValueAnimator.INFINITE);

        // 组合, 组合都需要执行1s
        animatorSet.setDuration(1000);
        // The set's duration of 1000 ms is applied to both child animators, so each keyframe cycle
        // takes one second.
        animatorSet.playTogether(peakScale, valleyScale);
    }

    private ValueAnimator createBarAnimator(boolean valley) {
        // Keyframes go 1 -> 1.5 -> 1 for valleys and 1 -> 0.5 -> 1 for peaks.
        float[] keyFrames = new float[]{1f, valley ? 1.5f : 0.5f, 1f};
        ValueAnimator valleyScale = ValueAnimator.ofFloat(keyFrames);
        return valleyScale;
    }

    public void reset() {
        resetScales();
    }

    private void resetScales() {
        for (int i = 0; i < barLevels.length; i++) {
            scales[i] = 1f;
        }
        invalidateBars();
    }


    @Override
    public void start() {
        if (animatorSet.isRunning()) {
            animatorSet.end();
            animatorSet.removeAllListeners();
        }
        // createAnimators adds its animators to whatever animatorSet holds, so the new set must be
        // assigned before it is called.
        animatorSet = new AnimatorSet();
        createAnimators();
        animatorSet.start();

    }

    @Override
    public void stop() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean resetStates) {
        animatorSet.end();
        animatorSet.removeAllListeners();
        if (resetStates) {
            reset();
            invalidateBars();
        }
    }


    @Override
    public boolean isRunning() {
        return animatorSet.isRunning();
    }


    public void invalidateBars() {
        invalidateSelf();
    }

}
