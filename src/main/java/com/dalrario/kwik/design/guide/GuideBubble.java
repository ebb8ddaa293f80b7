package com.dalrario.kwik.design.guide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.dalrario.util.DensityUtils;

/**
 * A one-line guide tip in a rounded bubble next to an anchor view.
 */
public final class GuideBubble {
  private final View anchor;
  private final PopupWindow popup;
  private final int gravity;
  private final int offset;

  private GuideBubble(Builder builder) {
    anchor = builder.anchor;
    gravity = builder.gravity;
    offset = builder.offset;

    TextView textView = new TextView(anchor.getContext());
    textView.setText(builder.textRes);
    textView.setTextColor(Color.BLACK);
    int padding = DensityUtils.dpToPx(8);
    textView.setPadding(padding, padding, padding, padding);
    GradientDrawable background = new GradientDrawable();
    background.setColor(anchor.getResources().getColor(builder.backgroundColorRes));
    background.setCornerRadius(DensityUtils.dpToPx(4));
    textView.setBackground(background);

    popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popup.setOutsideTouchable(builder.dismissOnTouch);
    if (builder.dismissOnTouch) {
      textView.setOnClickListener(v -> popup.dismiss());
    }
  }

  /**
   * Gravity 1 puts the bubble above the anchor, any other value below it; the offset is the gap
   * in pixels. Nothing shows while the anchor is not attached to a window.
   */
  public void show() {
    if (anchor.getWindowToken() == null) {
      return;
    }
    View content = popup.getContentView();
    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
    int y = gravity == 1 ? -(anchor.getHeight() + content.getMeasuredHeight() + offset) : offset;
    popup.showAsDropDown(anchor, x, y, Gravity.START);
  }

  public static final class Builder {
    private final View anchor;
    private int gravity;
    private int offset;
    private int textRes;
    private int backgroundColorRes;
    private boolean dismissOnTouch;

    public Builder(View anchor) {
      this.anchor = anchor;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder setOffset(int offset) {
      this.offset = offset;
      return this;
    }

    public Builder setText(@StringRes int textRes) {
      this.textRes = textRes;
      return this;
    }

    public Builder setBackgroundColorRes(@ColorRes int colorRes) {
      this.backgroundColorRes = colorRes;
      return this;
    }

    public Builder setDismissOnTouch(boolean dismissOnTouch) {
      this.dismissOnTouch = dismissOnTouch;
      return this;
    }

    public GuideBubble build() {
      return new GuideBubble(this);
    }
  }
}
