/*
 * Styles the library button with a two-colour rounded stroke and scale touch feedback. A click
 * opens the MV library with the model's pass-through params and then logs a "more" click.
 */
package com.dalrario.kwik.mvpreview.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.logger.PreviewLogger;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.mvpreview.utils.MVPreviewNavigator;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;

public class LibraryPresenter extends PreviewPresenter {
  /**
   * Both sizes are converted from dp to pixels once, when the class loads.
   */
  private static final int STROKE_WIDTH = DensityUtils.dpToPx(2.0F);
  private static final int CORNER_RADIUS = DensityUtils.dpToPx(20.0F);

  private TextView libraryView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    libraryView = (TextView) findView(R.id.library_view);
  }

  @Override
  protected void onModelBound(PublishState model, PreviewContext context) {
    super.onModelBound(model, context);
    libraryView.setBackground(DesignDrawables.twoColorStroke(R.color.color_ffffff,
        R.color.color_000000_alpha_32, STROKE_WIDTH, CORNER_RADIUS));
    // The lambda captures the bound model, so a click uses the pass-through params from this bind.
    libraryView.setOnClickListener(v -> onLibraryClick(model, v));
    TouchFeedbackUtils.setScaleFeedback(libraryView);
  }

  private void onLibraryClick(PublishState model, View v) {
    // Navigation runs first, using the activity held by the context, and the click is logged
    // afterwards.
    MVPreviewNavigator.openMVLibrary(getContext2().activity, model.passThroughParams);
    PreviewLogger.logMoreClick();
  }
}
