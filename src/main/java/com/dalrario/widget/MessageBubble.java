/*
 * Draws a TextView as a circle: a border ring always, a filled disc only while the view is
 * selected, and the centred text on top. onMeasure forces a square whose side comes from the
 * layout width or from the text width plus two border widths, and draw takes its radius from that
 * width.
 */
package com.dalrario.widget;

import com.dalrario.utility.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带外边框的多状态圆形View
 */
public class MessageBubble extends TextView {

  private Paint borderPaint;
  private Paint solidPaint;
  private float borderWidth;

  public MessageBubble(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public MessageBubble(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public MessageBubble(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  /**
   * Colours default to 0, which is fully transparent, and the border width defaults to 0.
   */
  private void initAttributes(Context context, AttributeSet attrs) {
    final TypedArray array = context
        .obtainStyledAttributes(attrs, R.styleable.MessageBubble);
    borderWidth = array.getDimension(R.styleable.MessageBubble_borderWidth, 0);
    int borderColor = array.getColor(R.styleable.MessageBubble_borderColor, 0);
    int solidColor = array.getColor(R.styleable.MessageBubble_solidColor, 0);
    array.recycle();
    solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    solidPaint.setColor(solidColor);
    solidPaint.setStyle(Paint.Style.FILL);
    solidPaint.setStrokeWidth(borderWidth);
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);
    setGravity(Gravity.CENTER);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measureWidth;
    int measureHeight;
    int size;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    ViewGroup.LayoutParams lp = getLayoutParams();
    // Only a positive layout width counts as a fixed size, because MATCH_PARENT and WRAP_CONTENT
    // are negative. Otherwise the first pass's width grows by both borders, so 40 px of text with
    // a 2 px border gives 44 × 44.
    if (lp != null && lp.width > 0) {
      measureWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
      measureHeight = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
    } else {
      size = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() + borderWidth * 2), MeasureSpec.EXACTLY);
      measureWidth = size;
      measureHeight = size;
    }
    super.onMeasure(measureWidth, measureHeight);
  }

  @Override
  public void draw(Canvas canvas) {
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    // The ring is inset by half the border so the stroke's outer edge meets the view edge: width
    // 44 and border 2 give radius 22, a ring covering 20–22 and a fill radius of 20.
    float radius = getWidth() / 2f;
    if (isSelected()) {
      canvas.drawCircle(cx, cy, radius - borderWidth, solidPaint);
    }
    canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
    super.draw(canvas);
  }
}
