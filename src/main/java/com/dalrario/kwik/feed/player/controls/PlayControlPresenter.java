/*
 * Builds the player's control tree by attaching each child presenter to a view id in the play
 * layout, so binding this presenter binds every control to the same feed and PlayerContext.
 * Children are created and added once, at construction, in the order listed.
 */
package com.dalrario.kwik.feed.player.controls;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.mvps.Presenter;

/**
 * 播放组件
 **/
public class PlayControlPresenter extends Presenter<FeedWrapper, PlayerContext> {

  /**
   * Several children act on the same views (the play/pause button and the buffer view) and
   * coordinate through touch-helper flags instead of holding references to each other.
   */
  public PlayControlPresenter() {
    addChild(R.id.layout_feed_play_base, new ControlsPresenter());
    addChild(R.id.iv_control_back, new BackButtonPresenter());
    addChild(R.id.iv_control_play_pause, new PlayPausePresenter());
    addChild(R.id.sb_control, new SeekBarPresenter());
    addChild(R.id.tv_control_current_time, new CurrentTimePresenter());
    addChild(R.id.tv_control_end_time, new EndTimePresenter());
    addChild(R.id.iv_control_window_mode, new FullscreenPresenter());
    addChild(0, new MaskPresenter());
    addChild(R.id.play_buffer_view, new BufferProgressPresenter());
    addChild(R.id.play_progress_view, new PlayPresenter());
    addChild(R.id.play_cover_view, new CoverPresenter());
    addChild(R.id.iv_control_retry, new RetryPresenter());
    addChild(0, new FeedEnterLogPresenter());
    addChild(0, new TexturePresenter());
    addChild(0, new AutoPausePresenter());
    addChild(0, new SeekGesturePresenter());
    addChild(0, new LoadingOverlayPresenter());
  }

}
