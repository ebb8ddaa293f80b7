/*
 * Feeds the player's time into the sticker view so that what the stickers show follows the
 * playback position. The time is set once on bind from the current time, then again on each time
 * update from the editor listener, which is removed on destroy. Both paths use the same
 * pixelsToTime conversion.
 */
package com.dalrario.kwik.sticker.time.sticker;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.kwai.video.editorsdk2.PreviewPlayer;

/**
 * 播放期间，同步当前时间到Sticker
 */
public class StickerTimeSync extends TimeAxisPresenter {
  private StickerView stickerView;

  private MediaEditor.EditSessionListener playbackListener = new MediaEditor.EditSessionListener() {
    @Override
    public void onTimeUpdate(PreviewPlayer player, double time) {
      super.onTimeUpdate(player, time);
      //更新当前使用的时间轴数值
      stickerView.setCurrentTime(pixelsToTime(time));

    }
  };

  @Override
  protected void onViewBound() {
    super.onViewBound();
    stickerView = (StickerView) findView(R.id.sticker_view);
  }

  @Override
  protected void onModelBound(TimeEditState state, PresenterContext context) {
    super.onModelBound(state, context);
    // Set before the listener is added, so the view already has a time before the first update
    // arrives.
    stickerView.setCurrentTime(pixelsToTime(getCurrentTime()));
    getVideoEditor().addListener(playbackListener);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getVideoEditor().removeListener(playbackListener);
  }
}
