/*
 * Sticker list backed by RecentStickerLoader that reports no further pages. Each refresh first
 * empties the loader.
 */
package com.dalrario.kwik.sticker.icon.recent;

import com.dalrario.kwik.sticker.icon.ui.StickerListFragment;
import com.dalrario.networking.page.PageList;

public class RecentStickerFragment extends StickerListFragment {
    @Override
    protected PageList createPageLoader() {
        return new RecentStickerLoader();
    }

    @Override
    public void refresh() {
        // Clearing before the reload drops items from the previous listing, so the list matches
        // the recent directory as it is now.
        getPageLoader().clear();
        super.refresh();
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
