/*
 * Gives the edit screen's title bar a top-to-bottom gradient background when the model is bound.
 */
package com.dalrario.kwik.edit.video.panel;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.util.ResourceUtils;

public final class TitleBarPresenter extends EditPresenter {
  View titleBar;

  @Override
  protected final void onViewBound() {
    super.onViewBound();
    this.titleBar = findView(R.id.title_bar);
  }

  @Override
  protected final void onModelBound(EditState editState, EditContext editContext) {
    super.onModelBound(editState, editContext);
    // Fades from the resource color at the top to 0, a fully transparent color, at the bottom.
    this.titleBar.setBackgroundDrawable(DesignDrawables.gradientFill(new int[]{ResourceUtils.getColor(R.color.color_000000_alpha_24), 0}, 0, GradientDrawable.Orientation.TOP_BOTTOM));
  }
}
