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
        addChild(0, new FragmentPresenter());
        addPresenter(0, new ShareSheetPresenter());
        addChild(0, new FilterPanel());
        addPresenter(0, new ExportPresenter());
        addPresenter(0, new SubtitlePresenter());
        addPresenter(0, new CoverPresenter());
        addChild(0, new TrimPresenter());
        addChild(0, new MoveEditPresenter());
        addPresenter(0, new OverlayPresenter());
        addChild(R.id.title_bar, new TitleBarPresenter());
        // Two presenters share sticker_view and both bind to it.
        addChild(R.id.sticker_view, new StickerPresenter2());
        addChild(R.id.duration_view, new DurationPanel());
        addChild(R.id.player_view, new PlayerPresenter());
        addChild(R.id.music_layout, new MusicEditPresenter());
        addChild(R.id.next_view, new PublishPresenter());
        addChild(R.id.mosaic_view, new MosaicPanel());
        addPresenter(R.id.background_view, new BackgroundPresenter());
        addChild(R.id.sticker_view, new StickerPresenter());
        addPresenter(R.id.bottom_bar_layout, new BottomBarPresenter());
    }

    @Override
    protected void onModelBound(EditState state, EditContext context) {
        super.onModelBound(state, context);
    }
}
