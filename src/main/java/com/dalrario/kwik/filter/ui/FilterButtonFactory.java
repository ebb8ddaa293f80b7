/*
 * Builds the confirm button background. When the button is both enabled and selected, it shows a
 * translucent dark fill with the confirm icon centred over it; in every other state it is
 * transparent.
 */
package com.dalrario.kwik.filter.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.Gravity;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.filter.R;
import com.dalrario.kwik.util.ResourceUtils;

public final class FilterButtonFactory {

  public static Drawable createConfirmButtonDrawable(int width, int height) {
    StateListDrawable stateListDrawable = new StateListDrawable();

    // The icon is half the shorter side, so a 120x80 button gets a 40 px icon.
    int iconSize = Math.min(width, height) / 2;
    Drawable icon = ResourceUtils.getDrawable(R.drawable.ic_titlebar_confirm);
    icon.setBounds(0, 0, iconSize, iconSize);

    LayerDrawable pressedDrawable = new LayerDrawable(
        new Drawable[] {
            DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_54, 0),
            icon
        });

    // setLayerGravity needs API 23. Older versions centre the icon with insets instead, so a
    // 120x80 button gets horizontal insets of 40 and vertical insets of 20.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      pressedDrawable.setLayerGravity(1, Gravity.CENTER);
    } else {
      int hOffset = (width - iconSize) / 2;
      int vOffset = (height - iconSize) / 2;
      pressedDrawable.setLayerInset(1, hOffset, vOffset, hOffset, vOffset);
    }

    stateListDrawable.addState(
        new int[] { android.R.attr.state_enabled, android.R.attr.state_selected },
        pressedDrawable);
    // StateListDrawable picks the first matching state, so this wildcard fallback has to be added
    // after the selected state.
    stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));

    return stateListDrawable;
  }
}
