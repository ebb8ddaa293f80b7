// Stand-in for LeafChart's line chart (the library is not served): draws one line through the
// points it is given, scaled to the view, on show().
package com.beiing.leafchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LeafLineChart extends View {
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private final List<Float> points = new ArrayList<>();
  private final List<Float> shown = new ArrayList<>();

  public LeafLineChart(Context context) {
    this(context, null);
  }

  public LeafLineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    linePaint.setColor(Color.GREEN);
  }

  public void setLineColor(int color) {
    linePaint.setColor(color);
  }

  /** The values to draw, left to right; they show on the next show(). */
  public void setPoints(List<Float> values) {
    points.clear();
    points.addAll(values);
  }

  public void show() {
    shown.clear();
    shown.addAll(points);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (shown.size() < 2) {
      return;
    }
    float max = 0;
    for (float value : shown) {
      max = Math.max(max, value);
    }
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight() - getPaddingTop() - getPaddingBottom();
    float stepX = (float) width / (shown.size() - 1);
    path.reset();
    for (int i = 0; i < shown.size(); i++) {
      float x = getPaddingLeft() + i * stepX;
      float y = getPaddingTop() + height - (max <= 0 ? 0 : shown.get(i) / max * height);
      if (i == 0) {
        path.moveTo(x, y);
      } else {
        path.lineTo(x, y);
      }
    }
    canvas.drawPath(path, linePaint);
  }
}
