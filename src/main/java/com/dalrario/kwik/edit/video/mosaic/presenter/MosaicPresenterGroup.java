/*
 * Assembles the presenter tree for the mosaic sheet. In compact mode only the confirm, cancel, add
 * and touch-block presenters and the two mosaic-view presenters are added. Otherwise the playback,
 * frame-strip and time-axis presenters are registered first.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import com.dalrario.kwik.edit.R;

public final class MosaicPresenterGroup extends MosaicBasePresenter {
  public MosaicPresenterGroup(boolean compact) {
    if (!compact) {
      addChild(R.id.play_pause_view, new PlayPausePresenter());
      addChild(R.id.frame_view, new FrameViewPresenter());
      addChild(R.id.time_axis_scroll_view, new TimeAxisScrollPresenter());
      addChild(0, new MosaicTimeAxisPresenter());
      addChild(0, new TimeAxisPresenter());
    }
    addChild(R.id.confirm_view, new ConfirmPresenter());
    addChild(R.id.cancel_view, new CancelPresenter());
    addChild(R.id.mosaic_view, new MosaicViewPresenter2());
    addChild(0, new AddMosaicPresenter());
    addChild(0, new TouchBlockPresenter());
    addChild(0, new MosaicViewPresenter());
  }
}
