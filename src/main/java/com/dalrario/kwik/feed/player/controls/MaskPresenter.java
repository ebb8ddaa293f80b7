/*
 * Paints the top and bottom control masks with gradients that fade from a translucent black to
 * transparent. The top mask uses TOP_BOTTOM, so it is darkest at its top edge, and the bottom mask
 * uses BOTTOM_TOP, so it is darkest at its bottom edge. New drawables are set on every feed bind.
 */
package com.dalrario.kwik.feed.player.controls;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.util.ResourceUtils;

public class MaskPresenter extends FeedPlayerPresenter {

  /**
   * Resolved once at class load and shared by both masks; the first color sits at the start edge
   * of each orientation, so swapping the entries would invert both fades.
   */
  private static final int[] GRADIENT_COLORS = {ResourceUtils.getColor(R.color.color_000000_alpha_12),
      ResourceUtils.getColor(R.color.color_transparent)};
  private View topMaskView;
  private View bottomMaskView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    topMaskView = findView(R.id.view_control_mask_top);
    bottomMaskView = findView(R.id.view_control_mask_bottom);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {

    super.onBindFeed(model, popContext);
    topMaskView.setBackground(DesignDrawables.gradientFill(GRADIENT_COLORS, 0, GradientDrawable.Orientation.TOP_BOTTOM));
    bottomMaskView.setBackground(DesignDrawables.gradientFill(GRADIENT_COLORS, 0, GradientDrawable.Orientation.BOTTOM_TOP));
  }
}
