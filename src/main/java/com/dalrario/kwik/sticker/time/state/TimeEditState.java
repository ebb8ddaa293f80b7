/*
 * Mutable state shared by the time-axis presenters: the clip, its stickers, the editor project and
 * a ready flag.
 */
package com.dalrario.kwik.sticker.time.state;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.Sticker;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

public final class TimeEditState {
    public VideoClipResult clip;
    public List<Sticker> stickers;
    public EditorSdk2.VideoEditorProject project;
    public boolean ready;
}
