/*
 * Draws circular download progress as a full ring in the background colour, with a
 * progress-coloured arc over it that starts at the top and sweeps clockwise in proportion to
 * getProgress()/getMax(). onSizeChanged fits a square arc rectangle in the centre of the view,
 * inset by half the stroke width so the stroke stays inside the view bounds. onDraw reuses that
 * rectangle and a single Paint, switching its colour between the two arcs. The setters store new
 * values and call invalidate() so the ring is redrawn.
 */
package com.dalrario.kwik.filter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalrario.kwik.filter.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class FilterDownloadProgressBar extends ProgressBar {
	private final RectF arcRect = new RectF();
	private final Paint arcPaint;
	private float centerX;
	private float centerY;
	private float radius;
	private float strokeWidth;
	private int progressColor;
	private int backgroundColor;

	public FilterDownloadProgressBar(Context context) {
		this(context, null);
	}

	public FilterDownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		init();
	}

	private void init() {
		this.strokeWidth = DensityUtils.dpToPx(2.5F);
		this.progressColor = ResourceUtils.getColor(R.color.color_ffffff);
		this.backgroundColor = ResourceUtils.getColor(R.color.color_000000_alpha_54);
		// STROKE style makes each arc a ring segment rather than a filled wedge.
		this.arcPaint.setStyle(Paint.Style.STROKE);
		this.arcPaint.setStrokeWidth(this.strokeWidth);
	}

	/**
	 * super.onDraw is not called, so only the two arcs are painted.
	 */
	protected synchronized void onDraw(Canvas canvas) {
		this.drawProgress(canvas);
	}

	private void drawProgress(Canvas canvas) {
		this.arcPaint.setColor(this.backgroundColor);
		canvas.drawArc(this.arcRect, 0.0F, 360.0F, false, this.arcPaint);
		this.arcPaint.setColor(this.progressColor);
		// -90 degrees is twelve o'clock; with progress 25 and max 100 the sweep is 360 * 25 / 100
		// = 90, a clockwise quarter ring.
		canvas.drawArc(this.arcRect, -90.0F, 360.0F * getProgress() / getMax(), false, this.arcPaint);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// w / 2 is integer division done before conversion to float, so a width of 101 gives a
		// centre of 50.
		this.centerX = w / 2;
		this.centerY = h / 2;
		// The smaller half-size keeps the circle inside the view: with w 200 and h 120 the centre
		// is (100, 60), the radius is 60 and the rectangle spans 40..160 by 0..120; a 5px stroke
		// then insets it to 42.5..157.5 by 2.5..117.5.
		this.radius = Math.min(this.centerX, this.centerY);
		this.arcRect.top = this.centerY - this.radius;
		this.arcRect.bottom = this.centerY + this.radius;
		this.arcRect.left = this.centerX - this.radius;
		this.arcRect.right = this.centerX + this.radius;
		this.arcRect.inset(this.strokeWidth / 2.0F, this.strokeWidth / 2.0F);
	}

	public void setProgressArcWidth(float width) {
		this.strokeWidth = width;
		this.arcPaint.setStrokeWidth(this.strokeWidth);
		// Insets the current rectangle, which already carries the earlier inset; onSizeChanged
		// rebuilds it from the view size using the latest width.
		this.arcRect.inset(this.strokeWidth / 2.0F, this.strokeWidth / 2.0F);
		this.invalidate();
	}

	public void setProgressArcColor(int color) {
		this.progressColor = color;
		this.invalidate();
	}

	public void setProgressArcBackgroundColor(int color) {
		this.backgroundColor = color;
		this.invalidate();
	}
}
