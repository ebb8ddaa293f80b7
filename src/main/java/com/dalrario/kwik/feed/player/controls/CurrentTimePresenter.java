/*
 * Shows the elapsed playback position in the control bar. It reads the player's current position
 * when a model is bound, then updates from touch-helper events: LongHolder carries a position in
 * its duration field and TimestampedFlag carries one in its timestamp. SeekGesturePresenter posts
 * TimestampedFlag while a seek gesture is in progress, so the label follows the drag before the
 * seek is applied. Registration happens on bind and is undone on unbind.
 */
package com.dalrario.kwik.feed.player.controls;

import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.state.LongHolder;
import com.dalrario.kwik.feed.player.state.TimestampedFlag;
import com.dalrario.util.TimeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentTimePresenter extends FeedPlayerPresenter {

  private TextView currentTimeView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    currentTimeView = findView(R.id.tv_control_current_time);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {
    super.onBindFeed(model, popContext);
    getContext2().touchHelper.register(this);
  }

  @Override
  protected void onModelBound(FeedWrapper model, PlayerContext popContext) {
    super.onModelBound(model, popContext);
    showTime(getContext2().videoController.getCurrentPosition());
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (getContext2() != null) {
      getContext2().touchHelper.unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LongHolder timeHolder) {

    showTime(timeHolder.duration);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TimestampedFlag flag) {

    showTime(flag.timestamp);
  }

  /**
   * Both event types and the initial read go through here, so all three use the same formatting.
   */
  private void showTime(long duration) {
    currentTimeView.setText(TimeUtils.formatElapsedTime(duration));
  }

}
