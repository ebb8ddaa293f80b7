/*
 * A plain holder with public fields that carries a clip result, music, volume settings and an
 * editor project to the volume presenters.
 */
package com.dalrario.kwik.musicvolume.presenter.data;

import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class VolumeEditInput {
    public VideoClipResult clipResult;
    public MusicInfo music;
    public VolumeInfo volumeInfo;
    public EditorSdk2.VideoEditorProject project;
}
