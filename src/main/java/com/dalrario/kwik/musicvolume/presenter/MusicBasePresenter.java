/*
 * Base for this panel's presenters, adding helpers that read the project currently held by the
 * binding context's editor rather than input.project. hasAudio checks the first track asset for an
 * audio path or a probed audio stream. getProjectDuration returns the computed length in seconds,
 * as CropPresenter's SECONDS conversion of it shows.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.text.TextUtils;

import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public abstract class MusicBasePresenter extends Presenter<VolumeEditInput, VolumeBindingContext> {
    protected final boolean hasAudio() {
        EditorSdk2.VideoEditorProject proj = this.getContext2().editor.getProject();
        return proj != null && !CollectionUtils.isEmpty(proj.trackAssets) && proj.trackAssets[0] != null
                && (!TextUtils.isEmpty(proj.trackAssets[0].assetAudioPath) || hasAudioStream(proj.trackAssets[0]));
    }

    private static boolean hasAudioStream(EditorSdk2.TrackAsset asset) {
        EditorSdk2.ProbedFile probedFile = asset.probedAssetFile;
        // The index is checked on both sides before use: with two streams, index -1 or 2 gives
        // false, and index 1 reads streams[1].
        return probedFile != null && probedFile.streams != null && probedFile.streams.length > probedFile.audioStreamIndex && probedFile.audioStreamIndex >= 0 && probedFile.streams[probedFile.audioStreamIndex] != null;
    }

    protected final double getProjectDuration() {
        return EditorSdk2Utils.getComputedDuration(this.getContext2().editor.getProject());
    }
}
