package com.dalrario.kwik.message.detail.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrario.kwik.message.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

/**
 * The menu over a tapped message: delete on the left, copy on the right. Copy is offered only for
 * text (contentType 0). side 0 is a message of the current user (menu aligned to the bubble's
 * right edge), 1 one of the other user (aligned left).
 */
public class BubbleMenuPopup extends PopupWindow {
  private final TextView leftButton;
  private final TextView rightButton;
  private final int side;

  public BubbleMenuPopup(Context context, int contentType, int side) {
    super(context);
    this.side = side;
    LinearLayout content = new LinearLayout(context);
    content.setOrientation(LinearLayout.HORIZONTAL);
    content.setBackgroundColor(ResourceUtils.getColor(R.color.color_000000_alpha_64));
    leftButton = createButton(context, R.string.delete);
    rightButton = createButton(context, R.string.copy);
    content.addView(leftButton);
    if (contentType == 0) {
      content.addView(rightButton);
    }
    setContentView(content);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setBackgroundDrawable(new ColorDrawable(0));
    setOutsideTouchable(true);
    setFocusable(false);
  }

  private static TextView createButton(Context context, int textRes) {
    TextView button = new TextView(context);
    int padding = DensityUtils.dpToPx(12f);
    button.setPadding(padding, padding / 2, padding, padding / 2);
    button.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
    button.setText(textRes);
    return button;
  }

  public void setLeftClickListener(View.OnClickListener listener) {
    leftButton.setOnClickListener(listener);
  }

  public void setRightClickListener(View.OnClickListener listener) {
    rightButton.setOnClickListener(listener);
  }

  /**
   * Shows the menu just above the anchor, on the side of the bubble.
   */
  public static void showAtAnchor(View anchor, BubbleMenuPopup popup) {
    View content = popup.getContentView();
    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int[] location = new int[2];
    anchor.getLocationInWindow(location);
    int x = popup.side == 0 ? location[0] + anchor.getWidth() - content.getMeasuredWidth() : location[0];
    int y = location[1] - content.getMeasuredHeight();
    popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
  }
}
