package com.dalrario.kwik.sticker.time.frame;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;

/**
 * Looks up the sticker tracks in the range container by the sticker each one is tagged with.
 */
public final class RangeSeekBarLayoutFactory {

  private RangeSeekBarLayoutFactory() {
  }

  /**
   * Returns the track tagged with sticker under R.id.sticker_tag, or null when there is none.
   */
  public static RangeSeekBarLayout findLayout(ViewGroup container, Sticker sticker) {
    for (int i = 0; i < container.getChildCount(); i++) {
      View child = container.getChildAt(i);
      if (child instanceof RangeSeekBarLayout && child.getTag(R.id.sticker_tag) == sticker) {
        return (RangeSeekBarLayout) child;
      }
    }
    return null;
  }
}
