/*
 * Hosts the trim screen for a single video project. A builder hands in the project, the editor, an
 * optional earlier result and a result callback. onViewReady turns these into a ClipExportState
 * and an EditSession and gives both to the TrimControlsPresenter tree. By default the selection
 * ends at the first asset's duration, capped at 60 seconds. The presenter tree is destroyed along
 * with the view.
 */
package com.dalrario.kwik.edit.video.trim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.edit.video.trim.presenter.TrimControlsPresenter;
import com.dalrario.kwik.log.PausableTimer;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class ClipTrimDialog extends BaseFragment2 {
    private ResultCallback resultCallback;
    private MediaEditor mediaEditor;
    private EditorSdk2.VideoEditorProject project;
    private VideoClipResult clipResult;
    private TrimControlsPresenter presenters;

    @Override
    protected boolean isSafeToShow() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.video_edit_trim_fragment, container, false);
    }

    @Override
    public void onViewReady(View v) {
        super.onViewReady(v);
        // The callback must already be set by the builder, because it is handed to the presenter
        // tree only here.
        this.presenters = new TrimControlsPresenter(this.resultCallback);
        TrimControlsPresenter trimControlsPresenter = this.presenters;
        trimControlsPresenter.bind(v);
        ClipExportState state = new ClipExportState();
        state.project = this.project;
        // Only the first track asset is read, so the project needs at least one track asset.
        state.sourcePath = this.project.trackAssets[0].probedAssetFile.path;
        state.clip = new VideoContext();
        // The probed duration is in seconds and is truncated to whole milliseconds, e.g. 12.3456 s
        // becomes 12345 ms.
        state.duration = (long) DoubleTimeUnit.SECONDS.toMillis(this.project.trackAssets[0].probedAssetFile.duration);
        int duration = (int) state.duration;
        // The clip is capped at 60 seconds.
        if (duration <= 0 || duration >= 60000) {
            // A zero or negative probed duration also falls back to 60000 ms, as does a duration
            // of exactly 60000.
            duration = 60000;
        }
        state.videoWidth = duration;
        // The default selection ends at the capped duration.
        state.result.mClipEndTime = state.videoWidth;
        state.encodeMode = EditorSdk2Utils.getComputedWidth(this.project);
        state.quality = EditorSdk2Utils.getComputedHeight(this.project);
        // Uses 400 when the capped duration exceeds 30 s and 200 otherwise, then limits the value
        // to half the uncapped duration. A 700 ms clip gives 200 and then 350. A zero duration is
        // capped to 60000, gives 400, and is then cut to 0.
        state.retryCount = state.videoWidth > 30000 ? 400 : 200;
        if (state.retryCount > state.duration) {
            state.retryCount = (int) (state.duration / 2);
        }
        // A supplied earlier result is copied in after the default end time has been set, so it
        // can replace that default.
        if (this.clipResult != null) {
            state.result.copyFrom(this.clipResult);
        }
        EditSession session = new EditSession();
        // The host activity must be a HostActivity, otherwise this cast throws.
        session.app = (HostActivity) getActivity();
        session.fragment = this;
        session.mediaEdit = this.mediaEditor;
        session.logger = new PausableTimer();
        trimControlsPresenter.setModel(state, session);
    }

    @Override // com.dalrario.kwik.app.fragment.BaseFragment2
    protected View getSheetView() {
        // Before the view exists, or after it is gone, there is no sheet to return.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.edit_clip_bottom_bar_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter tree is null if the view never reached onViewReady.
        if (this.presenters != null) {
            this.presenters.destroy();
        }
    }

    /**
     * Copies each set value straight into a new dialog; unset values stay null. The project is
     * required because onViewReady reads it without a check.
     */
    public static class Builder {
        private VideoClipResult clipResult;
        private EditorSdk2.VideoEditorProject project;
        private MediaEditor mediaEditor;
        private ResultCallback resultCallback;

        public Builder setClipResult(VideoClipResult result) {
            this.clipResult = result;
            return this;
        }

        public Builder setProject(EditorSdk2.VideoEditorProject video) {
            this.project = video;
            return this;
        }

        public Builder setMediaEditor(MediaEditor mediaEditor) {
            this.mediaEditor = mediaEditor;
            return this;
        }

        public Builder setResultCallback(ResultCallback resultCallback) {
            this.resultCallback = resultCallback;
            return this;
        }

        public ClipTrimDialog build() {
            ClipTrimDialog dialog = new ClipTrimDialog();
            dialog.clipResult = this.clipResult;
            dialog.project = this.project;
            dialog.mediaEditor = this.mediaEditor;
            dialog.resultCallback = this.resultCallback;
            return dialog;
        }
    }

    /**
     * ConfirmButtonPresenter calls this with the confirmed result.
     */
    public interface ResultCallback {
        void onResultBack(VideoClipResult videoClipResult);
    }
}
