/*
 * Sticker list screen whose pages come from local image files through LocalStickerLoader, and
 * which reports refresh as disabled.
 */
package com.dalrario.kwik.sticker.icon.localmedia;

import com.dalrario.kwik.sticker.icon.ui.StickerListFragment;
import com.dalrario.networking.page.PageList;

public class LocalStickerListFragment extends StickerListFragment {
    @Override
    protected PageList createPageLoader() {
        return new LocalStickerLoader();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }
}
