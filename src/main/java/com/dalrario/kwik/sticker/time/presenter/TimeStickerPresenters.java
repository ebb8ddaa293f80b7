/*
 * Assembles the time-sticker editing screen from child presenters: five are attached to specific
 * views, namely the sticker view, close, icon add and text add, and five are registered with id 0.
 * StickerLayout and StickerSelection both attach to the sticker view.
 */
package com.dalrario.kwik.sticker.time.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.sticker.StickerLayout;
import com.dalrario.kwik.sticker.time.sticker.StickerSelection;
import com.dalrario.kwik.sticker.time.state.TimeEditState;

public class TimeStickerPresenters extends Presenter<TimeEditState, PresenterContext> {
	public TimeStickerPresenters() {
		addChild(R.id.sticker_view, new StickerLayout());
		addChild(R.id.sticker_view, new StickerSelection());
		addChild(R.id.close_view, new CloseViewPresenter());
		addChild(R.id.icon_add_view, new IconAddPresenter());
		addChild(R.id.text_add_view, new TextAddPresenter());
		addChild(0, new SavePresenter());
		addChild(0, new BottomLayoutPresenter());
		addChild(0, new TextStickerPresenter());
		addChild(0, new StickerViewPresenter());
		addChild(0, new StickerSelectPresenter());
	}
}
