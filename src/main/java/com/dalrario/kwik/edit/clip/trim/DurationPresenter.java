/*
 * Keeps the duration label showing the current clip length in seconds, to one decimal place. The
 * text is refreshed on model bind, on each ClipRangeChangedEvent posted to the default EventBus,
 * when playback reaches the clip end, and when playback ends. The EventBus registration in
 * onViewBound is paired with the unregister in onDestroy.
 */
package com.dalrario.kwik.edit.clip.trim;

import android.widget.TextView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.event.ClipRangeChangedEvent;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.util.ResourceUtils;
import com.kwai.video.editorsdk2.PreviewPlayer;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DurationPresenter extends ClipBasePresenter {
  TextView durationText;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    durationText = (TextView) getView().findViewById(R.id.video_choose_duration);
    // Registering here subscribes onEvent, so range edits posted by TrimPresenter update the label
    // on the main thread.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(ClipExportState model, EditSession session) {
    super.onModelBound(model, session);
    updateDurationText();

    playerController.addListener(new MediaEditor.EditSessionListener() {
      @Override
      public void onTimeUpdate(PreviewPlayer player, double currentTimeSeconds) {
        // This listener is never removed from the media editor, so it must ignore callbacks that
        // arrive after the presenter is destroyed.
        if (isDestroyed()) {
          return;
        }

        // Refresh once playback passes the clip end
        if (currentTimeSeconds * 1000 >= getModel().result.mClipEndTime) {
          updateDurationText();
        }
      }

      @Override
      public void onEnd(PreviewPlayer player) {
        if (isDestroyed()) {
          return;
        }
        updateDurationText();
      }
    });
  }

  private void updateDurationText() {
    // Dividing by 1000f gives fractional seconds. For example, 12345 ms becomes 12.345 and is
    // shown as "12.3". Locale.US keeps the decimal point as a dot whatever the device locale.
    double seconds = getModel().result.getDuration() / 1000f;
    durationText.setText(ResourceUtils.getString(R.string.clip_video_xx_length,
        String.format(Locale.US, "%.1f", seconds)));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ClipRangeChangedEvent event) {
    updateDurationText();
  }
}
