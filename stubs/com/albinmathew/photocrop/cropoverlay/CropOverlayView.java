// Stand-in for the photocrop overlay (the library is not served): a fixed crop window of the given
// ratio, centred in the view, with the outside dimmed; its edges are published through Edge.
package com.albinmathew.photocrop.cropoverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.albinmathew.photocrop.cropoverlay.edge.Edge;

public class CropOverlayView extends View {
  private static final float MARGIN_FRACTION = 0.05f;
  private final Paint dimPaint = new Paint();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF window = new RectF();
  private final Path path = new Path();
  private float rectRatio = 1f;
  private int maxHeight = Integer.MAX_VALUE;
  private boolean drawCircle;

  public CropOverlayView(Context context) {
    this(context, null);
  }

  public CropOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    dimPaint.setColor(Color.argb(160, 0, 0, 0));
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(2f);
  }

  /** Height over width of the crop window. */
  public void setRectRatio(float ratio) {
    rectRatio = ratio > 0 ? ratio : 1f;
    requestLayout();
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
    requestLayout();
  }

  public void setDrawCircle(boolean drawCircle) {
    this.drawCircle = drawCircle;
    invalidate();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    float width = right - left;
    float height = Math.min(bottom - top, maxHeight);
    float w = width * (1 - 2 * MARGIN_FRACTION);
    float h = w * rectRatio;
    if (h > height) {
      h = height * (1 - 2 * MARGIN_FRACTION);
      w = h / rectRatio;
    }
    float l = (width - w) / 2;
    float t = ((bottom - top) - h) / 2;
    window.set(l, t, l + w, t + h);
    Edge.LEFT.mCoordinate = window.left;
    Edge.TOP.mCoordinate = window.top;
    Edge.RIGHT.mCoordinate = window.right;
    Edge.BOTTOM.mCoordinate = window.bottom;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    path.reset();
    path.setFillType(Path.FillType.EVEN_ODD);
    path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    if (drawCircle) {
      path.addOval(window, Path.Direction.CW);
    } else {
      path.addRect(window, Path.Direction.CW);
    }
    canvas.drawPath(path, dimPaint);
    if (drawCircle) {
      canvas.drawOval(window, borderPaint);
    } else {
      canvas.drawRect(window, borderPaint);
    }
  }
}
