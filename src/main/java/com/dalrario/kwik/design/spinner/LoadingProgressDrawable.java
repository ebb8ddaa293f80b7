/*
 * Draws a circular progress ring: a faint full track and a solid white arc whose length follows
 * the drawable level. onBoundsChange sizes the stroke and fixes the shortest and longest sweep.
 * onLevelChange maps the level 0 to 10000 between them through setSweep, and draw paints both arcs
 * with angles counted clockwise from the top.
 */
package com.dalrario.kwik.design.spinner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dalrario.util.ColorUtils;

public final class LoadingProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float sweep;
    private float minSweep;
    private float maxSweep;

    public LoadingProgressDrawable() {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setColor(-1);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // Rotating by -90 moves angle 0 from three o'clock to twelve o'clock.
        canvas.rotate(-90.0F, (float)this.getBounds().centerX(), (float)this.getBounds().centerY());
        // The single paint is recoloured per arc: white at 12 percent alpha for the track, then
        // opaque white (-1 is 0xFFFFFFFF) for the progress.
        this.paint.setColor(ColorUtils.withAlpha(0.12F, -1));
        canvas.drawArc(this.arcBounds, 0.0F, 360.0F, false, this.paint);
        this.paint.setColor(-1);
        // Progress starts minSweep past the top, so at full level it ends exactly at 360.
        canvas.drawArc(this.arcBounds, this.minSweep, this.sweep, false, this.paint);
        canvas.restore();
    }

    protected boolean onLevelChange(int level) {
        // Linear map, e.g. level 5000 with minSweep 12.16 gives 12.16 + 335.68 * 0.5 = 180
        // degrees; before the first bounds change both limits are 0, so the sweep is 0.
        this.setSweep(this.minSweep + (this.maxSweep - this.minSweep) * ((float)level / 10000.0F));
        return true;
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float radius = (float)Math.min(bounds.width(), bounds.height()) / 2.0F;
        float strokeWidth = radius / 6.0F;
        this.arcBounds.set(bounds);
        this.arcBounds.inset(strokeWidth / 2.0F, strokeWidth / 2.0F);
        this.paint.setStrokeWidth(strokeWidth);
        // Twice the cap angle 1 / (3 pi) rad, about 12.16 degrees for any size since the stroke is
        // radius / 6; maxSweep is the rest of the circle.
        this.minSweep = (float)Math.toDegrees((double)((float)((double)strokeWidth / 3.141592653589793 * 2.0D / (double)radius))) * 2.0F;
        this.maxSweep = 360.0F - this.minSweep;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    public int getOpacity() {
        // -1 is PixelFormat.OPAQUE.
        return -1;
    }

    public void setSweep(float sweep) {
        this.sweep = sweep;
        this.invalidateSelf();
    }
}
