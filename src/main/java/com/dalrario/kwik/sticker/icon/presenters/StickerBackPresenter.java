/*
 * Claims the host's back button while the sticker panel is bound. A back press slides the panel
 * away and returns true to consume the event. The listener is added on bind, unless isModelBound()
 * already holds, and is removed on destroy.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;

public final class StickerBackPresenter extends StickerPresenter implements BackPressListener {
    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);
        if (!isModelBound()) refs.host.addBackPressListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContext2().host.removeBackPressListener(this);
    }

    @Override
    public boolean onBackPressed() {
        getContext2().panel.slideDismiss();
        return true;
    }
}
