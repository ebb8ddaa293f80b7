package com.dalrario.kwik.feed.detail.ui.icon;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.feed.R;
import com.dalrario.util.DensityUtils;

public final class FeedDetailIconBinder {
  /**
   * Computed once when the class loads, so a later change in display density is not reflected.
   */
  private static final int ICON_SIZE_PX = DensityUtils.dpToPx(22.0F);

  public static void bindTopIcon(TextView textView, Drawable icon) {
    // A compound drawable is drawn only if its bounds are set, so the icon gets a fixed square
    // size here.
    icon.setBounds(0, 0, ICON_SIZE_PX, ICON_SIZE_PX);
    textView.setCompoundDrawables(null, icon, null, null);
    textView.setTextColor(ColorStateLists.fromResource(R.color.color_000000_alpha_54));
  }

}
