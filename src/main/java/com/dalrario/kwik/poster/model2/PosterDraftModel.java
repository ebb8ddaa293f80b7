/*
 * Poster draft state serialized by Gson under the listed JSON keys; PosterDraftUtils writes it to
 * and reads it from the draft's JSON file.
 */
package com.dalrario.kwik.poster.model2;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.poster.model.Poster;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class PosterDraftModel {
    @SerializedName("draftId")
    public String mDraftId;

    @SerializedName("passThroughParams")
    public PassThroughParams mPassThroughParams;

    @SerializedName("poster")
    public Poster mPoster;

    @SerializedName("musicInfo")
    public MusicInfo mMusicInfo;

    @SerializedName("volumeInfo")
    public VolumeInfo mVolumeInfo;

    @SerializedName("publishDirName")
    public String mPublishDirName;

    /**
     * Gson skips transient fields, so the draft path and editor project are not saved and must be
     * set again after a draft is loaded.
     */
    public transient String transientDraftPath;
    public transient EditorSdk2.VideoEditorProject editorProject;
}
