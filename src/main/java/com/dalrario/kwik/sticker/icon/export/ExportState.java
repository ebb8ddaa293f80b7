/*
 * Mutable holder for one export run: the editor project, its stickers, the clip result, an atomic
 * pending counter and a cancelled flag.
 */
package com.dalrario.kwik.sticker.icon.export;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.Sticker;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExportState {
    public EditorSdk2.VideoEditorProject project;
    public List<Sticker> stickers;
    public VideoClipResult clipResult;
    public AtomicInteger pendingCount;
    public boolean cancelled;
}
