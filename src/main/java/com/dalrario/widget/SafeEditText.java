/*
 * EditText that never returns null text, turns any throwable during touch dispatch into an
 * unhandled event, and can shrink its hint to fit the width. Hint fitting runs in onLayout when it
 * is enabled and a hint exists. It re-fits after a layout change or when the hint text differs
 * from the one last fitted, then replaces the hint with a size-spanned copy.
 */
package com.dalrario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalrario.util.TextSizeFitter;
import com.dalrario.utility.R;

public class SafeEditText extends EditText {
  private boolean autoHintSize;
  private TextSizeFitter hintSizer;
  /**
   * Holds the plain text of the hint last fitted. The spanned hint set by adjustHintSize has the
   * same text, so a later layout skips fitting unless the size or the hint changes.
   */
  private String lastHint;

  public SafeEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  public SafeEditText(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public SafeEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  @Override
  public Editable getText() {
    Editable text = super.getText();
    if (text == null) {
      // Returns a fresh empty builder on each call, so edits to it never reach the view.
      text = new SpannableStringBuilder("");
    }
    return text;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      return super.dispatchTouchEvent(ev);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return false;
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (isAllowAutoAdjustHintSize() && !TextUtils.isEmpty(getHint())) {
      if (changed || !TextUtils.equals(getHint().toString(), this.lastHint)) {
        this.lastHint = getHint().toString();
        // Passes the space inside the compound paddings: a 300 px wide view with 20 px on each
        // side leaves 260 px.
        adjustHintSize(((right - left) - getCompoundPaddingLeft()) - getCompoundPaddingRight(), ((bottom - top) - getCompoundPaddingBottom()) - getCompoundPaddingTop(), this.lastHint);
      }
    }
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * get of autoHintSize
   *
   * @return autoHintSize
   */
  public boolean isAllowAutoAdjustHintSize() {
    return this.autoHintSize;
  }

  /**
   * set of autoHintSize
   *
   * @param autoSize autoSize
   */
  public void setAllowAutoAdjustHintSize(boolean autoSize) {
    this.autoHintSize = autoSize;
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SafeEditText);
    this.autoHintSize = a.getBoolean(R.styleable.SafeEditText_autoHintSize, true);
    a.recycle();
  }

  private void adjustHintSize(int width, int height, String hint) {
    // Skips sizes of zero or less; only the width feeds the fitter, and the float size is cut to
    // whole pixels because the span is not in dip units.
    if (height > 0 && width > 0) {
      if (this.hintSizer == null) {
        this.hintSizer = new TextSizeFitter();
      }
      float textSize = this.hintSizer.fitTextSize(getPaint(), width, hint);
      SpannableString hintSpan = new SpannableString(hint);
      hintSpan.setSpan(new AbsoluteSizeSpan((int) textSize, false), 0, hintSpan.length(), 33);
      setHint(new SpannedString(hintSpan));
    }
  }
}
