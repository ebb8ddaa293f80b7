/*
 * Keeps the media editor's subtitle effect in step with the sticker view's visibility. When the
 * view becomes visible, the editor gets the view's text effect filter; when it hides, the effect
 * is cleared. Neither change is made once the presenter is destroyed.
 */
package com.dalrario.kwik.edit.video.panel;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.sticker.StickerView;

public final class StickerPresenter extends EditPresenter {
    private StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(EditState state, EditContext context) {
        super.onModelBound(state, context);
        stickerView.addListener(new StickerView.StickerViewListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    StickerPresenter.this.onStickerShown();
                } else {
                    onStickerHidden();
                }
            }
        });
    }

    void onStickerHidden() {
        if (isDestroyed()) {
            return;
        }
        // The cast gives null a type, so the call resolves to the SubTitleEffectController
        // overload of setEffect.
        getContext2().mediaEditor.setEffect((SubTitleEffectController) null);
    }

    void onStickerShown() {
        if (isDestroyed()) {
            return;
        }
        getContext2().mediaEditor.setEffect(stickerView.getTextEffectFilter());
    }
}
