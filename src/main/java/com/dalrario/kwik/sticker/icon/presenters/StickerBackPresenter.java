package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.app.activity.OnBackPressedListener;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;

/**
 * Consumes the back press to close the sticker panel.
 */
public final class StickerBackPresenter extends StickerPresenter implements OnBackPressedListener {
    @Override
    protected void onBind(ExportState state, EditingRefs refs) {
        super.onBind(state, refs);
        // Adds the back listener only on the first bind, so one press is not handled twice.
        if (!isBound()) refs.host.addOnBackPressedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getCallerContext().host.removeOnBackPressedListener(this);
    }

    @Override
    public boolean onBackPressed() {
        getCallerContext().panel.aw();
        // Returning true stops other back handlers from also running.
        return true;
    }
}
