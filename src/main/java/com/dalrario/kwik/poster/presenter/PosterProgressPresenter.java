/*
 * Shows loading progress for the current poster on a bar scaled from 0 to 10000. Poster events on
 * the default EventBus drive it. A show event resets the bar to zero and reveals it, progress
 * events set its value, and edit or select events for the same poster hide it. Events for other
 * posters are ignored, while a delete event hands its poster to PosterManager for download.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.spinner.LoadingProgressDrawable;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.event.PosterProgressEvent;
import com.dalrario.kwik.poster.event.PosterSelectEvent;
import com.dalrario.kwik.poster.event.PosterShowEvent;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterManager;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterProgressPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {
  private ProgressBar progressBar;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    progressBar = (ProgressBar) findView(R.id.loading_progress);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
    super.onModelBound(model, context);
    // Max and drawable are set only while isModelBound() is false; the max must match the 10000
    // multiplier used for progress events.
    if (!isModelBound()) {
      progressBar.setMax(10000);
      progressBar.setProgressDrawable(new LoadingProgressDrawable());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterDeleteEvent e) {
    PosterManager.getInstance().download(e.poster);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterShowEvent e) {
    Poster poster = e.poster;
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    progressBar.setProgress(0);
    progressBar.setVisibility(View.VISIBLE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterProgressEvent e) {
    Poster poster = e.poster;
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    progressBar.setVisibility(View.VISIBLE);
    // The cast truncates: a ratio of 0.25 becomes 2500 of 10000, and 0.33337 becomes 3333.
    progressBar.setProgress((int)(e.ratio * 10000));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterEditEvent e) {
    Poster poster = e.poster;
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    // Once an edit event arrives for this poster the bar is hidden; a select event below does the
    // same.
    progressBar.setVisibility(View.GONE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PosterSelectEvent e) {
    Poster poster = e.poster;
    if (!Objects.equals(poster, getContext2().poster)) {
      return;
    }
    progressBar.setVisibility(View.GONE);
  }
}
