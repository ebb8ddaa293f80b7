package com.dalrario.kwik.record.presenter;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.record.R;

/**
 * Every presenter is added in the constructor; id 0 marks presenters that are not tied to one
 * view.
 */
public final class RecordPresenterSet extends BasePresenter {
  public RecordPresenterSet() {
    addPresenter(R.id.permission_stub, new PermissionPresenter());
    addPresenter(0, new CameraPresenter());
    // The debug presenter is added only when the config flag is set.
    if (ConfigFlags.isEnabled()) {
      addPresenter(0, new DebugInfoPresenter());
    }
    addPresenter(0, new LyricsPresenter());
    addPresenter(0, new FilterPresenter());
    addPresenter(0, new VideoContextPresenter());
    addPresenter(0, new ShootTrackingPresenter());
    addPresenter(0, new ActivityResultPresenter());
    addPresenter(0, new PreviewPresenter());
    addPresenter(0, new PublishResultPresenter());
    addPresenter(R.id.progress_view, new ProgressPresenter());
    addPresenter(R.id.preview, new FocusPresenter());
    addPresenter(R.id.close_view, new RecordCloseButtonPresenter());
    addPresenter(R.id.flash_view, new FlashPresenter());
    addPresenter(R.id.beauty_view, new BeautyPresenter());
    addPresenter(R.id.shoot_view, new ShootPresenter());
    addPresenter(R.id.delete_segment_view, new DeleteSegmentPresenter());
    addPresenter(R.id.switch_camera_view, new SwitchCameraPresenter());
    addPresenter(R.id.button_switch_music, new MusicButtonPresenter());
    addPresenter(R.id.finish_record_layout, new FinishRecordPresenter());
    addPresenter(R.id.bottom_bar_layout, new RecordLayoutPresenter());
    addPresenter(R.id.countdown_view, new CountdownPresenter());
    // Photo import is added only when AppConfig.isUVideo is set.
    if (AppConfig.isUVideo) {
      addPresenter(R.id.import_photo_layout, new ImportPhotoPresenter());
    }
  }
}
