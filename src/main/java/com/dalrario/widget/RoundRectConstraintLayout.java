/*
 * ConstraintLayout that clips its own onDraw output to a rounded rectangle of its current size,
 * using one radius for every corner, taken from an attribute or from setRadius.
 */
package com.dalrario.widget;

import com.dalrario.utility.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RoundRectConstraintLayout extends ConstraintLayout {

  private float radius = 0;
  private float[] radii = new float[8];
  private Path clipPath = new Path();

  public RoundRectConstraintLayout(Context context) {
    this(context, null);
  }

  public RoundRectConstraintLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundRectConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectConstraintLayout);
    // The default of 5 is taken as pixels, not dp.
    radius = a.getDimensionPixelSize(R.styleable.RoundRectConstraintLayout_round_radius, 5);
    a.recycle();
    setRadius(radius);
    // A ViewGroup skips onDraw unless willNotDraw is cleared, so without this call the clip would
    // never run; the layer type renders the view in software.
    setWillNotDraw(false);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  public void setRadius(float radius) {
    this.radius = radius;
    // There are eight entries, an x and a y radius for each corner, all set equal; invalidate then
    // redraws with the new value.
    for (int i = 0; i < radii.length; i++) {
      radii[i] = radius;
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The path is rebuilt on every draw from the current width and height, so size changes need no
    // extra handling. The draw filter turns on anti-aliasing and bitmap filtering for paints drawn
    // through this canvas.
    clipPath.reset();
    clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
  }
}
