/*
 * Shows the music name as a scrolling marquee when the detail music image flag is off. With the
 * flag on, it hides the title and returns before setup. The first bind styles the text with a
 * shadow, bold sans-serif, white 12-size font, click binding and event registration. Each bind
 * stops the marquee, then shows or hides the title. EnabledFlag events start or pause the
 * scrolling.
 */
package com.dalrario.kwik.detail.presenter2;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.flag.EnabledFlag;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.kwik.detail.preload.TagMusicLauncher;
import com.dalrario.kwik.detail.widget.MarqueeView;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicTitlePresenter extends DetailPresenter {
  private MarqueeView musicTitle;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    musicTitle = (MarqueeView) findView(R.id.tv_detail_music);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailPageComponents context) {
    super.onModelBound(model, context);

    if (ExperimentFlags.isDetailMusicImageEnabled()) {
      musicTitle.setVisibility(View.GONE);
      return;
    } else {
      musicTitle.setVisibility(View.VISIBLE);
    }

    // Styling, click binding and bus registration happen only while isModelBound() is false.
    boolean first = !isModelBound();

    if (first) {
      musicTitle.setShadow(ShadowStyles.shadowRadius, 0, ShadowStyles.shadowDy,
          ShadowStyles.shadowColor);

      Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
      musicTitle.setTypeface(typeface);

      musicTitle.setTextColor(
          ResourceUtils.getColor(R.color.color_ffffff));
      musicTitle.setTextSize(ResourceUtils.getPixelSize(R.dimen.text_size_12));
      ViewClickBinder.bindClick(musicTitle, this::onTitleClick);

      getContext2().eventBus.register(this);
    }

    // Stopping first keeps the previous model's scroll state from carrying over to the new title.
    musicTitle.stopAnimation();

    String title = model.getMusicName();
    if (TextUtils.isEmpty(title)) {
      hideTitle();
    } else {
      showTitle(title);
    }
  }

  private void onTitleClick(Object o) {
    trackClick();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterFromEvents();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EnabledFlag event) {
    // Registration persists, so the flag is checked again per event and a hidden title is never
    // animated.
    if (ExperimentFlags.isDetailMusicImageEnabled()) {
      return;
    }

    if (event.enabled) {
      musicTitle.startAnimation();
    } else {
      musicTitle.pauseAnimation();
    }
  }

  void trackClick() {
    TagMusicLauncher.launchMusicTag(getContext2().activity, getModel());
    FeedDownloadStats.reportMusicTagShow(getModel().hasUgcSound());
  }

  private void showTitle(String title) {
    musicTitle.setVisibility(View.VISIBLE);

    // Titles over 60 characters are cut: a 75-character name becomes its first 60 characters plus
    // an ellipsis, 61 shown; a title of exactly 60 is kept whole.
    if (title.length() > 60) {
      musicTitle.setText(title.substring(0, 60) + "\u2026");
    } else {
      musicTitle.setText(title);
    }
  }

  private void hideTitle() {
    musicTitle.setVisibility(View.GONE);
  }
}
