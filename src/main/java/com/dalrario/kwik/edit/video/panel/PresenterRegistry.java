/*
 * Root presenter for the edit screen that only assembles its children. The constructor registers
 * the panel, sticker, player, publish and fragment presenters, each under the id of the view it
 * works on. Binding is left to the inherited Presenter code.
 */
package com.dalrario.kwik.edit.video.panel;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.sticker.IconStickerPresenter;
import com.dalrario.kwik.edit.video.sticker.TextStickerPresenter;

public final class PresenterRegistry extends EditPresenter {
    public PresenterRegistry() {
        // Add presenters.
        addChild(0, new FragmentPresenter());
        addChild(0, new VideoEditBackFragment());
        addChild(0, new FilterPanel());
        addChild(0, new PublishResultFragment());
        addChild(0, new TextStickerPresenter());
        addChild(0, new CropPresenter());
        addChild(0, new TrimPresenter());
        addChild(0, new MoveEditPresenter());
        addChild(0, new IconStickerPresenter());
        addChild(R.id.title_bar, new TitleBarPresenter());
        addChild(R.id.sticker_view, new StickerPresenter2());
        addChild(R.id.duration_view, new DurationPanel());
        addChild(R.id.player_view, new PlayerPresenter());
        addChild(R.id.music_layout, new MusicEditPresenter());
        addChild(R.id.next_view, new PublishPresenter());
        addChild(R.id.mosaic_view, new MosaicPanel());
        addChild(R.id.background_view, new BackgroundFragment());
        addChild(R.id.sticker_view, new StickerPresenter());
        addChild(R.id.bottom_bar_layout, new BottomBarFragment());
    }

    @Override
    protected void onModelBound(EditState state, EditContext context) {
        super.onModelBound(state, context);
    }
}
