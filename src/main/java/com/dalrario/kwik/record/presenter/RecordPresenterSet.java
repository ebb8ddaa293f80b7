/*
 * Assembles the recording screen by registering every child presenter in its constructor. Each
 * child is added either with a view id or with 0. Where an id is given, it matches the view that
 * the child looks up in its own onViewBound; for example, progress_view for ProgressPresenter and
 * delete_segment_view for DeleteSegmentPresenter.
 */
package com.dalrario.kwik.record.presenter;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.record.R;

public final class RecordPresenterSet extends BasePresenter {
  public RecordPresenterSet() {
    addChild(R.id.permission_stub, new PermissionPresenter());
    addChild(0, new CameraPresenter());
    // DebugInfoPresenter is added only when ConfigFlags.isEnabled() is true.
    if (ConfigFlags.isEnabled()) {
      addChild(0, new DebugInfoPresenter());
    }
    addChild(0, new LyricsPresenter());
    addChild(0, new FilterPresenter());
    addChild(0, new VideoContextPresenter());
    addChild(0, new ShootTrackingPresenter());
    // ActivityResultPresenter, PreviewPresenter and VideoContextPresenter are added with 0; each
    // works through controller listeners, callbacks and the model.
    addChild(0, new ActivityResultPresenter());
    addChild(0, new PreviewPresenter());
    addChild(0, new PublishResultPresenter());
    addChild(R.id.progress_view, new ProgressPresenter());
    addChild(R.id.preview, new FocusPresenter());
    addChild(R.id.close_view, new RecordCloseButtonPresenter());
    addChild(R.id.flash_view, new FlashPresenter());
    addChild(R.id.beauty_view, new BeautyPresenter());
    addChild(R.id.shoot_view, new ShootPresenter());
    addChild(R.id.delete_segment_view, new DeleteSegmentPresenter());
    addChild(R.id.switch_camera_view, new SwitchCameraPresenter());
    addChild(R.id.button_switch_music, new MusicButtonPresenter());
    addChild(R.id.finish_record_layout, new FinishRecordPresenter());
    addChild(R.id.bottom_bar_layout, new RecordLayoutPresenter());
    addChild(R.id.countdown_view, new CountdownPresenter());
    // ImportPhotoPresenter is registered only when AppConfig.isUVideo is set.
    if (AppConfig.isUVideo) {
      addChild(R.id.import_photo_layout, new ImportPhotoPresenter());
    }
  }
}
