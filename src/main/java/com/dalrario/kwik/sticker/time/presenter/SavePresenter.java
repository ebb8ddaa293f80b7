/*
 * Finishes an editing session when the confirm icon is clicked: the save is logged, every sticker
 * in the sticker view is deselected, the list is handed to the host listener, the view's list is
 * cleared, and the fragment is dismissed.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.analytics.StickerTimeAxisLogger;
import com.dalrario.kwik.sticker.time.state.TimeEditState;

public class SavePresenter extends TimeAxisPresenter {

    private ImageView saveView;
    private StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        saveView = (ImageView) findView(R.id.save_view);
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        Drawable saveDrawable = DesignDrawables.selectableDefault(R.drawable.ic_edit_confirm);
        saveView.setImageDrawable(saveDrawable);
        saveView.setOnClickListener(this::onSaveClicked);
    }

    private void onSaveClicked(View v) {
        save();
    }

    void save() {
        StickerTimeAxisLogger.logAdjustSave(getContext2().isPreview);
        finishEditing();
    }

    /**
     * Deselection comes before the callback, so the host does not receive stickers still in a
     * selected state. The view's list is cleared only after the listener has returned.
     */
    private void finishEditing() {
        for (Sticker sticker : stickerView.getStickers()) {
            sticker.setSelected(false);
        }
        if (getContext2().listener != null) {
            getContext2().listener.onStickersChanged(stickerView.getStickers());
        }
        stickerView.getStickers().clear();
        getContext2().fragment.slideDismiss();
    }
}
