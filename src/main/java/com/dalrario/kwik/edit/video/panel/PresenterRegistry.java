package com.dalrario.kwik.edit.video.panel;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.panel.sub.ExportPresenter;
import com.dalrario.kwik.edit.video.panel.sub.SubtitlePresenter;

/**
 * Root presenter; each child is bound to the view with the given id, and 0 passes no view id.
 */
public final class PresenterRegistry extends EditPresenter {
    public PresenterRegistry() {
        // Add presenters.
        addPresenter(0, new FragmentPresenter());
        addPresenter(0, new ShareSheetPresenter());
        addPresenter(0, new FilterPanel());
        addPresenter(0, new ExportPresenter());
        addPresenter(0, new SubtitlePresenter());
        addPresenter(0, new CoverPresenter());
        addPresenter(0, new TrimPresenter());
        addPresenter(0, new MoveEditPresenter());
        addPresenter(0, new OverlayPresenter());
        addPresenter(R.id.title_bar, new TitleBarPresenter());
        // Two presenters share sticker_view and both bind to it.
        addPresenter(R.id.sticker_view, new StickerPresenter2());
        addPresenter(R.id.duration_view, new DurationPanel());
        addPresenter(R.id.player_view, new PlayerPresenter());
        addPresenter(R.id.music_layout, new MusicEditPresenter());
        addPresenter(R.id.next_view, new PublishPresenter());
        addPresenter(R.id.mosaic_view, new MosaicPanel());
        addPresenter(R.id.background_view, new BackgroundPresenter());
        addPresenter(R.id.sticker_view, new StickerPresenter());
        addPresenter(R.id.bottom_bar_layout, new BottomBarPresenter());
    }

    @Override
    protected void onModelBound(EditState state, EditContext context) {
        super.onModelBound(state, context);
    }
}
