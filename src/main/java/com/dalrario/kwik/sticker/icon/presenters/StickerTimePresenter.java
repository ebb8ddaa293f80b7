/*
 * Syncs the sticker view's clock to playback when the model binds, converting the editor's current
 * position to global time with the clip result.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;

public class StickerTimePresenter extends StickerPresenter {
    private StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);

        // The time is set once here, and this presenter never updates it as playback continues.
        double playingTime = ClipTimeUtils.toGlobalTime(
                getContext2().mediaEditor.getCurrentTime(),
                getModel().clipResult);
        stickerView.setCurrentTime(playingTime);
    }
}
