package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.sticker.R;

/**
 * Builds the presenter tree; a presenter given id 0 has no view of its own.
 */
public class StickerPresenterList extends StickerPresenter {
    public StickerPresenterList() {
        // The layout presenter comes first so the view's filter, visibility and aspect ratio are
        // set before the others bind.
        add(R.id.sticker_view, new StickerLayoutPresenter());
        add(R.id.sticker_view, new StickerAddPresenter());
        add(R.id.sticker_view, new StickerSelectPresenter());
        add(R.id.sticker_view, new StickerTimePresenter());
        add(R.id.sticker_view, new TextStickerEditPresenter());
        add(0, new StickerTabFragmentPresenter());
        add(0, new StickerBackPresenter());
        add(R.id.icon_sticker_tab_container, new StickerTabPresenter());
        add(R.id.sticker_view, new StickerClearPresenter());
    }
}
