/*
 * Shows the selected clip length in the duration label, in seconds with one decimal. The text is
 * refreshed when the model binds, when a ClipPlaceholder EventBus event arrives, when preview
 * playback reaches or passes the clip end, and when playback ends. EventBus registration happens
 * at view binding and the player listener is added at model binding; both are removed on unbind.
 */
package com.dalrario.kwik.edit.video.trim.presenter;

import android.widget.TextView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.ClipBasePresenter;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.edit.clip.stub.ClipPlaceholder;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.PreviewPlayer;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DurationPresenter extends ClipBasePresenter {
    private TextView durationView;
    /**
     * Every callback first checks isDestroyed, so a destroyed presenter no longer touches the
     * label.
     */
    private MediaEditor.EditSessionListener playbackListener = new MediaEditor.EditSessionListener() {

        @Override // com.dalrario.kwik.media.edit.MediaEditor.EditSessionListener
        public void onTimeUpdate(PreviewPlayer playerController, double currentTime) {
            // Playback time arrives in seconds and is truncated to milliseconds before the
            // comparison. For example, 4.9996 s becomes 4999 ms, which is below an end time of
            // 5000, so the text is not refreshed.
            if (!DurationPresenter.this.isDestroyed() && ((long) DoubleTimeUnit.SECONDS.toMillis(currentTime)) >= DurationPresenter.this.getModel().result.mClipEndTime) {
                DurationPresenter.this.updateDurationText();
            }
        }

        @Override // com.dalrario.kwik.media.edit.MediaEditor.EditSessionListener
        public void onEnd(PreviewPlayer playerController) {
            if (!DurationPresenter.this.isDestroyed()) {
                DurationPresenter.this.updateDurationText();
            }
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.durationView = (TextView) getView().findViewById(R.id.video_choose_duration);
        // The register must be balanced by onUnbind before the next view binding, because EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        this.playerController.removeListener(this.playbackListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(ClipExportState state, EditSession session) {
        super.onModelBound(state, session);
        updateDurationText();
        // The text is filled in before the listener is added, so the label shows the length before
        // any playback.
        this.playerController.addListener(this.playbackListener);
    }

    void updateDurationText() {
        // Converts the duration from milliseconds to seconds, e.g. 12345 ms becomes 12.345 and is
        // shown as 12.3. Locale.US makes the decimal separator always a dot.
        double ms = DoubleTimeUnit.MILLISECONDS.toSeconds(getModel().result.getDuration());
        this.durationView.setText(ResourceUtils.getString(R.string.clip_video_xx_length, String.format(Locale.US, "%.1f", Double.valueOf(ms))));
    }

    /**
     * Runs on the main thread because it writes to the TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClipPlaceholder clipPlaceholder) {
        updateDurationText();
    }
}
