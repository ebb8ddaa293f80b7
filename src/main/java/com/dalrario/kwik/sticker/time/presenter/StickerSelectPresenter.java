/*
 * Keeps one selected sticker in step with bus events, with no view of its own. Each change goes
 * through setSticker, which calls setSelected(false) on the previous sticker before calling
 * setSelected(true) on the new one. On binding a ready model, the last sticker in the list starts
 * out selected.
 */
package com.dalrario.kwik.sticker.time.presenter;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.time.event.RangeChangeEvent;
import com.dalrario.kwik.sticker.time.event.SelectionEvent;
import com.dalrario.kwik.sticker.time.state.TimeEditState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerSelectPresenter extends TimeAxisPresenter {
	private Sticker selectedSticker;

	@Override
	protected void onModelBound(final TimeEditState model, final PresenterContext context) {
		super.onModelBound(model, context);
		// The bus registration is done only while isModelBound() reports false.
		if (!isModelBound()) {
			getContext2().eventBus.register(this);
		}

		// For a list of three stickers this selects index 2.
		if (getModel().ready && !model.stickers.isEmpty()) {
			//select the last sticker
			setSticker(model.stickers.get(model.stickers.size() - 1));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContext2().eventBus.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final SelectionEvent event) {
		// A selected event without a sticker leaves the current selection unchanged.
		if (!event.selected) {
			setSticker(null);
		} else if (event.sticker != null) {
			setSticker(event.sticker);
		}
	}

	// action 0: added, 1: updated, 2: deleted
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final RangeChangeEvent event) {
		// Added and updated stickers both become selected; a delete clears the selection, and
		// other type values are ignored.
		switch (event.type) {
			case 0:
			case 1:
				setSticker(event.sticker);
				break;
			case 2:
				setSticker(null);
				break;
		}
	}

	private void setSticker(final Sticker sticker) {
		// Clearing first keeps at most one sticker flagged; null only clears.
		setSelectedState(false);
		selectedSticker = sticker;
		setSelectedState(true);
	}

	private void setSelectedState(final boolean state) {
		if (selectedSticker != null) {
			selectedSticker.setSelected(state);
		}
	}
}
