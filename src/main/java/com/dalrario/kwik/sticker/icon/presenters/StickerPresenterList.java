/*
 * Builds the sticker panel from its child presenters, each attached under a view id and added in
 * this order. The tab-fragment and back presenters use 0, and neither of them looks up a view.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.sticker.R;

public class StickerPresenterList extends StickerPresenter {
    public StickerPresenterList() {
        addChild(R.id.sticker_view, new StickerLayoutPresenter());
        addChild(R.id.sticker_view, new StickerAddPresenter());
        addChild(R.id.sticker_view, new StickerSelectPresenter());
        addChild(R.id.sticker_view, new StickerTimePresenter());
        addChild(R.id.sticker_view, new TextStickerEditPresenter());
        addChild(0, new StickerTabFragmentPresenter());
        addChild(0, new StickerBackPresenter());
        addChild(R.id.icon_sticker_tab_container, new StickerTabPresenter());
        addChild(R.id.sticker_view, new StickerClearPresenter());
    }
}
