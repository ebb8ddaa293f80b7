/*
 * The presenter tree used when the fragment is not in single-picture mode. It is made of child
 * presenters for the sticker canvas, the toolbar buttons, the sticker list, the scrolling time
 * axis, the range tracks, the bottom layout and the sticker panels. Its model and context reach
 * every child when StickerTimeAxisFragment.onViewReady calls setModel.
 */
package com.dalrario.kwik.sticker.time.presenter;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.scroll.PlaybackScrollSync;
import com.dalrario.kwik.sticker.time.scroll.RecyclerScrollSync;
import com.dalrario.kwik.sticker.time.scroll.TouchScrollDispatch;
import com.dalrario.kwik.sticker.time.sticker.StickerLayout;
import com.dalrario.kwik.sticker.time.sticker.StickerSelection;
import com.dalrario.kwik.sticker.time.sticker.StickerTimeSync;
import com.dalrario.kwik.sticker.time.sticker.StickerTouchClear;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.kwik.sticker.time.ui.RangeTrackPresenter;
import com.dalrario.kwik.sticker.time.ui.TimeTrackPaddingPresenter;
import com.dalrario.kwik.mvps.Presenter;

public class TimeAxisRootPresenter extends Presenter<TimeEditState, PresenterContext> {

    /**
     * Some children are tied to a view id and others are added with 0. Several presenters share
     * sticker_view, and IconAddPresenter posts events that StickerViewPresenter receives, so
     * removing StickerViewPresenter would stop the add-icon button from opening the panel.
     */
    public TimeAxisRootPresenter() {
        addChild(R.id.sticker_view, new StickerLayout());
        addChild(R.id.sticker_view, new StickerTimeSync());
        addChild(R.id.sticker_view, new StickerTouchClear());
        addChild(R.id.sticker_view, new StickerSelection());
        addChild(R.id.close_view, new CloseViewPresenter());
        addChild(R.id.play_view, new PlayPresenter());
        addChild(R.id.icon_add_view, new IconAddPresenter());
        addChild(R.id.text_add_view, new TextAddPresenter());
        addChild(0, new SavePresenter());
        addChild(R.id.recycler_view, new StickerListPresenter());
        addChild(R.id.time_axis_scroll_view, new PlaybackScrollSync());
        addChild(R.id.time_axis_scroll_view, new TouchScrollDispatch());
        addChild(0, new RecyclerScrollSync());
        addChild(R.id.range_seekbar_container, new TimeTrackPaddingPresenter());
        addChild(0, new RangeTrackPresenter());
        addChild(0, new BottomLayoutPresenter());
        addChild(0, new RangeSeekBarPresenter());
        addChild(0, new TextStickerPresenter());
        addChild(0, new StickerViewPresenter());
    }
}
