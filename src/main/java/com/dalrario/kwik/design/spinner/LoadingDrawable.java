/*
 * Draws a spinner: a round-capped ring with a small gap, painted with a sweep gradient that fades
 * from transparent to the set colour and turned about its centre by an animator. onBoundsChange
 * derives every size from the bounds and builds the shader from the colour. draw only rotates the
 * canvas and strokes the cached arc, and setColor reruns the bounds step. start creates an
 * ObjectAnimator that drives setRotation through ROTATION_PROPERTY, and each rotation change
 * invalidates the drawable so its host redraws it.
 */
package com.dalrario.kwik.design.spinner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.FloatProperty;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;

public final class LoadingDrawable extends Drawable implements Animatable {
    /**
     * Adapts the animator to this drawable: set and get cast the target and go to setRotation and
     * getRotation, so each animated frame both stores the angle and calls invalidateSelf.
     */
    private static final Property<LoadingDrawable, Float> ROTATION_PROPERTY = new FloatProperty("rotate") {
        @Override
        public void setValue(Object object, float value) {
            this.applyRotation((LoadingDrawable)object, value);
        }

        public void applyRotation(LoadingDrawable object, float value) {
            object.setRotation(value);
        }

        public Float readRotation(LoadingDrawable object) {
            return object.getRotation();
        }

        @Override
        public Object get(Object object) {
            return this.readRotation((LoadingDrawable)object);
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int color;
    private float rotation;
    /**
     * Angle in degrees equal to half the gap. draw starts the arc at twice this value, so the gap
     * runs from 0 up to there, and the shader is turned by it.
     */
    private float sweepAngle;
    private float centerX;
    private float centerY;
    /**
     * Pixels trimmed from each side of the bounds for the arc rectangle only; centre, radius and
     * stroke width still come from the untrimmed bounds.
     */
    private int inset;
    private ValueAnimator animator;

    public LoadingDrawable() {
        this.paint.setStyle(Paint.Style.STROKE);

        try {
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.color = DesignManager.getContext().getResources().getColor(R.color.color_ffffff);
    }

    public void start() {
        // Ending any earlier animator first keeps two animators from writing the rotation at once
        // when start is called twice.
        this.stop();
        this.animator = ObjectAnimator.ofFloat(this, ROTATION_PROPERTY, new float[]{0.0F, 360.0F});
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
        this.animator.setInterpolator(new LinearInterpolator());
        // One full turn every 600 ms at constant speed, restarting from 0 forever until stop is
        // called.
        this.animator.setDuration(600L);
        this.animator.start();
    }

    public void stop() {
        // Does nothing when no animator exists; clearing the field afterwards makes isRunning
        // report false.
        if (this.animator != null) {
            this.animator.removeAllUpdateListeners();
            this.animator.end();
            this.animator = null;
        }

    }

    public boolean isRunning() {
        return this.animator != null && this.animator.isRunning();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(this.rotation, this.centerX, this.centerY);
        // With sweepAngle near 6.08 degrees the arc starts at about 12.16 and spans about 347.84,
        // ending back at 360; the round caps reach partly into the remaining gap.
        canvas.drawArc(this.arcBounds, 2.0F * this.sweepAngle, 360.0F - 2.0F * this.sweepAngle, false, this.paint);
        canvas.restore();
    }

    /**
     * Stroke, gap and shader are computed only here; setColor runs it again on the current bounds.
     * setInset shows up only after the next bounds change.
     */
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: 60 x 60 bounds with inset 4 give a 52 x 52 arc rectangle, while the radius
        // below stays 30.
        Rect newBounds = new Rect(bounds.left + this.inset, bounds.top + this.inset, bounds.right - this.inset, bounds.bottom - this.inset);
        this.centerX = (float)bounds.centerX();
        this.centerY = (float)bounds.centerY();
        float radius = (float)Math.min(bounds.width(), bounds.height()) / 2.0F;
        // Stroke is one sixth of the radius, e.g. 5 px for a radius of 30; the arc rectangle is
        // pulled in by half of it so the stroke's outer edge stays inside.
        float strokeWidth = radius / 6.0F;
        this.arcBounds.set(newBounds);
        this.arcBounds.inset(strokeWidth / 2.0F, strokeWidth / 2.0F);
        this.paint.setStrokeWidth(strokeWidth);
        // strokeWidth / pi * 2 / radius in radians; since strokeWidth is radius / 6 this is 1 / (3
        // pi), about 0.106 rad or 6.08 degrees, whatever the size.
        this.sweepAngle = (float)Math.toDegrees((double)((float)((double)strokeWidth / 3.141592653589793 * 2.0D / (double)radius)));
        // Same colour at half its alpha by integer division, e.g. 255 becomes 127, used as the
        // middle stop of the gradient.
        int transparent = Color.argb(Color.alpha(this.color) / 2, Color.red(this.color), Color.green(this.color), Color.blue(this.color));
        // With null positions the three stops sit evenly around the circle: fully transparent (0
        // is 0x00000000), then half alpha, then the full colour, so the arc fades out toward its
        // start.
        Shader shader = new SweepGradient(this.centerX, this.centerY, new int[]{0, transparent, this.color}, null);
        Matrix matrix = new Matrix();
        // Turns the gradient's seam from 0 degrees into the gap, so the jump from full colour back
        // to transparent lands where no arc is drawn.
        matrix.postRotate(this.sweepAngle, this.centerX, this.centerY);
        shader.setLocalMatrix(matrix);
        this.paint.setShader(shader);
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    /**
     * -3 is PixelFormat.TRANSLUCENT, matching the transparent parts of the gradient.
     */
    public int getOpacity() {
        return -3;
    }

    public void setColor(int color) {
        this.color = color;
        // Rebuilds the shader, and with it the stroke and gap, from the new colour on the current
        // bounds, then asks for a redraw.
        this.onBoundsChange(this.getBounds());
        this.invalidateSelf();
    }

    public float getRotation() {
        return this.rotation;
    }

    /**
     * Called on each animator frame with a value from 0 to 360; draw reads it.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        this.invalidateSelf();
    }

    public void setInset(int inset) {
        this.inset = inset;
    }
}
