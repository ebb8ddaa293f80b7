/*
 * Keeps the play/pause button and the buffer spinner from overlapping by reacting to flags on the
 * touch helper. A VisibleFlag, posted by BufferProgressPresenter, hides the button while the
 * spinner shows and restores it afterwards. An EnabledFlag, posted by SeekGesturePresenter, hides
 * both during a seek gesture. When the gesture ends only the button is shown again, and the
 * spinner is left to the buffer presenter. Registration is tied to bind and unbind.
 */
package com.dalrario.kwik.feed.player.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.state.EnabledFlag;
import com.dalrario.kwik.feed.player.state.VisibleFlag;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingOverlayPresenter extends FeedPlayerPresenter {

  private ImageView playPauseView;
  private ProgressBar bufferView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    playPauseView = findView(R.id.iv_control_play_pause);
    bufferView = getView().findViewById(R.id.play_buffer_view);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {
    super.onBindFeed(model, popContext);
    getContext2().touchHelper.register(this);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (getContext2() != null) {
      getContext2().touchHelper.unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(VisibleFlag visibleFlag) {
    if (visibleFlag.visible) {
      playPauseView.setVisibility(View.GONE);
    } else {
      playPauseView.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EnabledFlag enabledFlag) {
    if (enabledFlag.enabled) {
      // The spinner is hidden along with the button because the seek overlay takes the centre of
      // the player during a gesture.
      bufferView.setVisibility(View.GONE);
      playPauseView.setVisibility(View.GONE);
    } else {
      playPauseView.setVisibility(View.VISIBLE);
    }
  }
}
