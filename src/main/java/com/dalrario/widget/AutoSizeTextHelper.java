/*
 * Shrinks a TextView's text to fit the space the view gets, between a minimum size (an attribute,
 * default 10dp) and the size the view had when this helper was built. The host view forwards its
 * text, size and layout callbacks to this helper. Text changes, size changes and restores mark a
 * refit as pending. onLayout turns the padded bounds into width and height limits for
 * adjustTextSize, which asks TextSizeFitter for a size, applies it in pixels and clears the
 * pending flag.
 */
package com.dalrario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalrario.util.DensityUtils;
import com.dalrario.util.TextSizeFitter;
import com.dalrario.utility.R;

public class AutoSizeTextHelper {

  private TextView textView;
  /**
   * When true the fitter checks both the width and the height limit; when false only the width
   * counts.
   */
  private final boolean adjustWithHeight;

  /**
   * @see R.styleable#SizeAdjustableTextView_textSizeAdjustable
   */
  private boolean enabled = false;

  /**
   * Read once in the constructor; it is the fitter's maximum and the size restoreOriginalSize goes
   * back to.
   */
  private float originalTextSize;

  /**
   * Set by text, size and restore events and cleared only after a fit runs, so the next onLayout
   * refits even when the bounds did not change.
   */
  private boolean needsResize = false;

  private float lineSpacingMultiplier = 1.0f;
  private float lineSpacingExtra = 0.0f;
  private TextSizeFitter sizer = new TextSizeFitter();

  private int minWidth;
  private int minHeight;

  public AutoSizeTextHelper(TextView textView, Context context,
                            AttributeSet attrs) {
    this.textView = textView;
    this.originalTextSize = textView.getTextSize();

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeAdjustableTextView);
    this.enabled = a.getBoolean(R.styleable.SizeAdjustableTextView_textSizeAdjustable, false);
    this.adjustWithHeight = a.getBoolean(R.styleable.SizeAdjustableTextView_textSizeAdjustWithHeight, false);

    int minSize = a.getDimensionPixelSize(R.styleable.SizeAdjustableTextView_minTextSize, DensityUtils.dpToPx(10));
    this.sizer.setMinTextSize(minSize);
    this.sizer.setMaxTextSize(originalTextSize);
    a.recycle();
  }

  public void setMinHeight(int minHeight) {
    this.minHeight = minHeight;
  }

  public void setMinWidth(int minWidth) {
    this.minWidth = minWidth;
  }

  public void onTextChanged(CharSequence text, int start, int before, int after) {
    this.needsResize = true;
    textView.requestLayout();
  }

  /**
   * Restores the original text size.
   */
  public void restoreOriginalSize() {
    if (enabled) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
      needsResize = true;
    }
  }

  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Equal sizes are ignored. This path passes the raw view size, while onLayout subtracts
    // padding first.
    if (w == oldw && h == oldh)
      return;
    needsResize = true;
    if (enabled) {
      adjustTextSize(w, h);
    }
  }

  public void setLineSpacing(float spacingExtra, float multiplier) {
    this.lineSpacingMultiplier = multiplier;
    this.lineSpacingExtra = spacingExtra;
    this.sizer.setLineSpacingMultiplier(this.lineSpacingMultiplier).setLineSpacingExtra(this.lineSpacingExtra);
  }

  public void onLayout(boolean changed, int left, int top,
                       int right, int bottom) {
    // Example: bounds 300 wide with minWidth 320, compound paddings 10 + 10 and paddings 8 + 8
    // give a width limit of 320 - 20 - 16 = 284; minWidth floors only the width, not the height.
    if (enabled && (changed || needsResize)) {
      int widthLimit = Math.max(right - left, minWidth)
              - textView.getCompoundPaddingLeft()
              - textView.getCompoundPaddingRight()
              - textView.getPaddingLeft()
              - textView.getPaddingRight();

      int heightLimit = bottom - top
              - textView.getCompoundPaddingBottom()
              - textView.getCompoundPaddingTop()
              - textView.getPaddingTop()
              - textView.getPaddingBottom();

      adjustTextSize(widthLimit, heightLimit);
    }
  }

  /**
   * Resize the text size to fit the given width and height
   */
  public void adjustTextSize(int width, int height) {
    CharSequence text = textView.getText();
    // On empty text or a non-positive limit it returns without clearing needsResize, so the next
    // layout pass tries again.
    if (text == null || text.length() == 0 || height <= 0 || width <= 0 || originalTextSize == 0)
      return;

    float newTextSize;
    if (adjustWithHeight) {
      newTextSize = sizer.fitTextSizeToLines(textView.getPaint(), width, height, text);
    } else {
      newTextSize = sizer.fitTextSize(textView.getPaint(), width, text);
    }

    applyTextSize(newTextSize);
    needsResize = false;
  }

  /**
   *
   * @param enabled whether support auto adjustment for resize
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  private void applyTextSize(float newTextSize) {
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
    setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
  }

}
