/*
 * Paints a vertical gradient behind the top mask view when a model is bound and isModelBound() is
 * still false.
 */
package com.dalrario.kwik.detail.status.presenter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.util.ResourceUtils;

public class TopMaskPresenter extends DetailPresenter {

  private View topMaskView;
  /**
   * Built when the class first loads, so ResourceUtils must already resolve colors by then; the
   * first entry is the gradient's start color and the second its end.
   */
  private static final int[] gradientColors =
      new int[] {
          ResourceUtils.getColor(R.color.color_000000_alpha_54),
          ResourceUtils.getColor(R.color.color_transparent),
      };

  @Override
  protected void onViewBound() {
    super.onViewBound();
    topMaskView = findView(R.id.top_mask_view);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailStatusPresenter context) {
    super.onModelBound(model, context);
    if (!isModelBound()) {
      Drawable drawable =
          DesignDrawables.gradientFill(
              gradientColors, 0, GradientDrawable.Orientation.TOP_BOTTOM);
      topMaskView.setBackground(drawable);
    }
  }
}
