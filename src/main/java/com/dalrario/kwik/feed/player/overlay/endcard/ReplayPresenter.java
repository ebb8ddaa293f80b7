/*
 * Turns the replay view into a button that restarts the current video and then logs a replay
 * event.
 */
package com.dalrario.kwik.feed.player.overlay.endcard;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.util.DensityUtils;

@SuppressWarnings("FieldCanBeLocal")
public class ReplayPresenter extends FeedPlayerPresenter {

  private static final int REPLAY_ICON_SIZE = DensityUtils.dpToPx(24.0f);

  private TextView replayText;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    replayText = getView().findViewById(R.id.tv_replay);

    Drawable replayIcon =
        DesignDrawables.tintedResource(R.drawable.ic_universal_refresh, R.color.color_ffffff);
    // setCompoundDrawables draws with the drawable's own bounds, so without this 24dp square the
    // icon would have empty bounds and not appear.
    replayIcon.setBounds(0, 0, REPLAY_ICON_SIZE, REPLAY_ICON_SIZE);
    replayText.setCompoundDrawables(replayIcon, null, null, null);

    // The click is taken by the whole bound view, not just the text.
    getView().setOnClickListener(this::onReplayClicked);

  }

  private void onReplayClicked(View view) {
    replay();
  }

  void replay() {
    getContext2().videoController.restart();
    buildPlayParams().logReplay();
  }
}
