/*
 * Ends a sticker session when a StickerConfirmEvent arrives on the shared bus. It hands the view's
 * stickers to the listener, empties that list and slides the panel away. It subscribes on bind and
 * unsubscribes on destroy, in the same way as StickerAddPresenter.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.event.StickerConfirmEvent;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerClearPresenter extends StickerPresenter {
    private StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);
        if (!isModelBound()) refs.eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContext2().eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StickerConfirmEvent event) {
        final List<Sticker> stickers = stickerView.getStickers();
        // Selection flags are cleared only for a valid project. Otherwise the stickers are handed
        // over with their selection state unchanged.
        if (EditorProjectUtils.isValid(getModel().project)) {
            for (Sticker sticker : stickers) {
                sticker.setSelected(false);
            }
        }

        if (getContext2().listener != null) {
            getContext2().listener.onStickersLoaded(getContext2().panel, stickers);
        }
        // This is the same List object the listener just received, so the listener must copy
        // anything it keeps before this clear runs.
        stickers.clear();
        getContext2().panel.slideDismiss();
    }
}
