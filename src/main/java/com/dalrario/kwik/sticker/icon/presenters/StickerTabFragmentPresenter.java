/*
 * Puts a new IconStickerTabFragment into the tab container of the panel's child fragment manager
 * when the model binds. The fragment gets the shared event bus, which lets its picks reach the
 * bus-driven presenters.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;
import com.dalrario.kwik.sticker.icon.tab.IconStickerTabFragment;

public final class StickerTabFragmentPresenter extends StickerPresenter {
    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);
        // commitAllowingStateLoss lets the replace go through even after the panel's state has
        // been saved.
        refs.panel.getChildFragmentManager().beginTransaction().replace(R.id.icon_sticker_tab_container, createTabFragment()).commitAllowingStateLoss();
    }

    private IconStickerTabFragment createTabFragment() {
        IconStickerTabFragment fragment = new IconStickerTabFragment();
        fragment.setEventBus(getContext2().eventBus);
        return fragment;
    }
}
