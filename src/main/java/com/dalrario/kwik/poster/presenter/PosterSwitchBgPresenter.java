/*
 * Controls the button that asks for a background change on the poster. A PosterEditEvent for the
 * current poster enables it only when PosterFiles.hasSingleFlaggedNode accepts that poster. A
 * PosterDeleteEvent, or a failed check, disables it. A click posts a PosterUpdateEvent and logs
 * the change with the source "button".
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.event.PosterUpdateEvent;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterFiles;
import com.dalrario.kwik.poster.report.PosterLogger;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterSwitchBgPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {
  private KwaiImageView switchBgView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    switchBgView = (KwaiImageView) findView(R.id.switch_bg);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
    super.onModelBound(model, context);
    if (!isModelBound()) {
      // The placeholder icon is loaded only while isModelBound() is false.
      switchBgView.setImageUri(com.facebook.common.util.UriUtil.getUriForResourceId(R.drawable.ic_poster_edit_photo));
    }
  }

  /**
   * Reachable only through the click listener installed by the edit-event handler below.
   */
  void onSwitchClick(View v) {
    EventBus.getDefault().post(new PosterUpdateEvent());
    PosterLogger.logChangeBackground("button");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterDeleteEvent e) {
    disableSwitch();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterEditEvent e) {
    Poster poster = e.poster;
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    // Enabling sets full opacity, the click listener and scale feedback; every other outcome goes
    // through disableSwitch.
    if (PosterFiles.hasSingleFlaggedNode(poster)) {
      switchBgView.setAlpha(1.F);
      switchBgView.setOnClickListener(this::onSwitchClick);
      TouchFeedbackUtils.setScaleFeedback(switchBgView);
    } else {
      disableSwitch();
    }
  }

  /**
   * Dims the button to 40% opacity and clears both the click and touch listeners, so it no longer
   * reacts to taps.
   */
  private void disableSwitch() {
    switchBgView.setAlpha(0.4F);
    switchBgView.setOnClickListener(null);
    switchBgView.setOnTouchListener(null);
  }
}
