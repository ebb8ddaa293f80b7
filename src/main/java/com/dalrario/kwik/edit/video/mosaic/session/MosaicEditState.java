/*
 * Mutable session state for mosaic editing: two action lists, clip result, editor project, source
 * paths and two flags.
 */
package com.dalrario.kwik.edit.video.mosaic.session;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class MosaicEditState {
    /**
     * Both lists are final and start empty; callers change their contents in place.
     */
    public final List<MosaicAction> mosaicActions = new ArrayList<>();
    public final List<MosaicAction> redoActions = new ArrayList<>();

    public VideoClipResult clipResult;
    public EditorSdk2.VideoEditorProject editorProject;
    public String[] sourcePaths;

    public boolean hasChanges;
    public boolean pending;
}
