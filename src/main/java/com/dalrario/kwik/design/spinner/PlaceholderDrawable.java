/*
 * Draws a thin placeholder ring with a fixed 1 dp stroke: at level 0 a faint full circle, and over
 * it an arc whose length grows with the level. onBoundsChange fits a square at the top-left of the
 * bounds, trims it by the inset and derives centre, radius and the sweep limits. onLevelChange
 * maps the level into those limits through setSweep, and draw uses the cached values with angle 0
 * turned to the top.
 */
package com.dalrario.kwik.design.spinner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.util.DensityUtils;

public final class PlaceholderDrawable extends Drawable {
    /**
     * One dp in pixels, computed once when the class loads.
     */
    private static final float STROKE_WIDTH;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float sweep;
    private float minSweep;
    private float maxSweep;
    private float strokeWidth;
    private int inset;
    private int arcColor;
    private int dotColor;
    private float radius;
    private float centerX;
    private float centerY;

    public PlaceholderDrawable() {
        this.strokeWidth = STROKE_WIDTH;
        // Inset is the stroke width rounded up to whole pixels, which keeps the stroke, centred on
        // the ring, inside the bounds.
        this.inset = (int)Math.ceil(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.arcColor = DesignManager.getContext().getResources().getColor(R.color.color_ffffff_alpha_38);
        this.dotColor = DesignManager.getContext().getResources().getColor(R.color.color_ffffff_alpha_24);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-90.0F, this.centerX, this.centerY);
        // Before any level change the sweep is 0, so only this circle shows; the paint style is
        // STROKE, so it is drawn as an outline, not filled.
        if (this.getLevel() == 0) {
            this.paint.setColor(this.dotColor);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        }

        this.paint.setColor(this.arcColor);
        canvas.drawArc(this.arcBounds, this.minSweep, this.sweep, false, this.paint);
        canvas.restore();
    }

    protected boolean onLevelChange(int level) {
        // Level 10000 gives maxSweep, so the arc spans from minSweep to exactly 360 degrees.
        this.setSweep(this.minSweep + (this.maxSweep - this.minSweep) * ((float)level / 10000.0F));
        return true;
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int size = Math.min(bounds.width(), bounds.height());
        // Uses the largest square anchored at the top-left corner, so in a wide 100 x 60 rectangle
        // the ring sits in the left 60 x 60.
        this.arcBounds.set((float)bounds.left, (float)bounds.top, (float)(bounds.left + size), (float)(bounds.top + size));
        // A new inset takes effect only here; setInset alone redraws with the old arc rectangle.
        this.arcBounds.inset((float)this.inset, (float)this.inset);
        this.centerX = this.arcBounds.centerX();
        this.centerY = this.arcBounds.centerY();
        this.radius = Math.min(this.arcBounds.width(), this.arcBounds.height()) / 2.0F;
        // The stroke is fixed, so this limit depends on size: a 3 px stroke on a radius of 30
        // gives 3 / pi * 2 / 30, about 0.0637 rad or 3.65 degrees, doubled to about 7.3.
        this.minSweep = (float)Math.toDegrees((double)((float)((double)this.strokeWidth / 3.141592653589793 * 2.0D / (double)this.radius))) * 2.0F;
        this.maxSweep = 360.0F - this.minSweep;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    public int getOpacity() {
        return -1;
    }

    public void setSweep(float sweep) {
        this.sweep = sweep;
        this.invalidateSelf();
    }

    public void setInset(int inset) {
        this.inset = inset;
        this.invalidateSelf();
    }

    static {
        STROKE_WIDTH = DensityUtils.dpToPx(1.0F);
    }
}
