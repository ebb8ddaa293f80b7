/*
 * Styles the start button and, on click, opens media picking for the selected template. It records
 * the latest template from each TemplateEvent. If that template's id equals the model's source and
 * the model is flagged, it clicks the button itself, but only once, so a flagged source goes
 * straight to picking media.
 */
package com.dalrario.kwik.mvpreview.presenter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.logger.PreviewLogger;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.event.TemplateEvent;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.mvpreview.utils.MVPreviewNavigator;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;

public final class StartMakingPresenter extends PreviewPresenter {
  private static final int CORNER_RADIUS = DensityUtils.dpToPx(20.0F);

  MVTemplate template;

  private TextView startButton;
  /**
   * Cleared after the automatic click, so later events for the same template never open the picker
   * again.
   */
  private boolean autoStartPending = true;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    startButton = (TextView) findView(R.id.start_making_view);
  }

  @Override
  protected void onModelBound(PublishState model, PreviewContext context) {
    super.onModelBound(model, context);
    context.listeners.register(new Presenter<TemplateEvent>() {
      @Override
      public void onEvent(TemplateEvent o) {
        template = o.template;
        // The template is stored before performClick, so the click handler sees it. mId must be
        // non-null, and a null source simply fails the comparison.
        if (template.mId.equals(getModel().source) &&
            getModel().flagged && autoStartPending) {
          startButton.performClick();
          autoStartPending = false;
        }
      }
    });
    startButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
    startButton.setBackground(DesignDrawables.gradientFill(new int[] {
        ResourceUtils.getColor(R.color.color_ff8000),
        ResourceUtils.getColor(R.color.color_ff6000),
    }, CORNER_RADIUS, GradientDrawable.Orientation.LEFT_RIGHT));
    startButton.setOnClickListener(view -> onStartMakingClick(model, view));
    TouchFeedbackUtils.setScaleFeedback(startButton);
  }

  private void onStartMakingClick(PublishState model, View view) {
    // A click before any TemplateEvent has arrived is ignored.
    if (template == null) {
      return;
    }
    // Navigation runs first, using the current template and the bound model's pass-through params,
    // and the click is logged afterwards.
    MVPreviewNavigator.pickMediaForTemplate(getContext2().activity, template,
        model.passThroughParams);
    PreviewLogger.logStartCreatingClick();
  }
}
