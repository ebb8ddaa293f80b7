/*
 * Styles the buffering spinner and mirrors its visibility onto the shared touch helper so other
 * presenters can react. Styling runs only when isModelBound reports false after the base bind: a
 * dim oval background, a loading drawable inset by INDICATOR_SIZE, and a click handler. showBuffer
 * and hideBuffer post a VisibleFlag after the base class changes the view, which
 * LoadingOverlayPresenter uses to hide or restore the play/pause button.
 */
package com.dalrario.kwik.feed.player.controls;

import android.view.View;
import android.widget.ProgressBar;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.state.VisibleFlag;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayBufferPresenter;
import com.dalrario.util.DensityUtils;

public class BufferProgressPresenter
    extends PlayBufferPresenter<FeedWrapper, PlayerContext> {

  /**
   * 10 dp converted to pixels once, at class load, and used as the spinner drawable's inset.
   */
  private static final int INDICATOR_SIZE = DensityUtils.dpToPx(10.0F);

  @Override
  protected void onModelBound(FeedWrapper model, PlayerContext popContext) {
    super.onModelBound(model, popContext);
    if (!isModelBound()) {
      ProgressBar progressBar = (ProgressBar) bufferView;
      progressBar.setBackground(DesignDrawables.ovalShape(R.color.color_000000_alpha_24));

      LoadingDrawable drawable = new LoadingDrawable();
      drawable.setInset(INDICATOR_SIZE);
      progressBar.setIndeterminateDrawable(drawable);

      progressBar.setOnClickListener(this::onIndicatorClick);
    }
  }

  private void onIndicatorClick(View view) {
    FeedPlayer player = getPlayer();
    // Tapping the spinner while the player is in state 2, 3 or 4 pauses it and hides the spinner;
    // hideBuffer also posts VisibleFlag(false), so the play/pause button comes back.
    if (isPlayingState(player)) {
      getContext2().videoController.pause();
      hideBuffer();
    }
  }

  @Override
  protected void showBuffer() {
    super.showBuffer();
    getContext2().touchHelper.post(new VisibleFlag(true));
  }

  @Override
  protected void hideBuffer() {
    super.hideBuffer();
    getContext2().touchHelper.post(new VisibleFlag(false));
  }

  @Override
  protected FeedPlayer getPlayer() {
    return getContext2().videoController;
  }

  private boolean isPlayingState(FeedPlayer player) {
    int state = player.getState();
    return state == 4
        || state == 3
        || state == 2;
  }
}
