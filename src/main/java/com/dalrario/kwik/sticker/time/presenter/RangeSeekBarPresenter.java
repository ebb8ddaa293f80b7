/*
 * Tracks which range seek bar in the container is selected and mirrors that selection onto the
 * bar's sticker. Selection changes come from SelectionEvent and RangeChangeEvent on the event bus
 * and from playback starting. All of them pass through setSelectedLayout, which unmarks the old
 * bar and its sticker before marking the new pair. The presenter joins the bus and the editor's
 * listeners in onModelBound and leaves both in onDestroy.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.widget.LinearLayout;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.time.event.RangeChangeEvent;
import com.dalrario.kwik.sticker.time.event.SelectionEvent;
import com.dalrario.kwik.sticker.time.frame.RangeSeekBarLayoutFactory;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;
import com.kwai.video.editorsdk2.PreviewPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RangeSeekBarPresenter extends TimeAxisPresenter {
	private RangeSeekBarLayout rangeSeekBar;
	private LinearLayout container;

	// deselect the seekbar when playback starts
	private MediaEditor.EditSessionListener playerListener = new MediaEditor.EditSessionListener() {
		@Override
		public void onPlay(final PreviewPlayer player) {
			super.onPlay(player);
			setSelectedLayout(null);
		}
	};

	@Override
	protected void onViewBound() {
		super.onViewBound();
		container = (LinearLayout) findView(R.id.range_seekbar_container);
	}

	@Override
	protected void onModelBound(final TimeEditState model, final PresenterContext context) {
		super.onModelBound(model, context);
		// Registration runs only while isModelBound() reports false, so later binds skip it.
		if (!isModelBound()) {
			getContext2().eventBus.register(this);
			getVideoEditor().addListener(playerListener);
		}

		// getChildAt(0) returns null for an empty container, which setSelectedLayout treats as
		// selecting nothing.
		if (getModel().ready) {
			setSelectedLayout((RangeSeekBarLayout) container.getChildAt(0));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContext2().eventBus.unregister(this);
		getVideoEditor().removeListener(playerListener);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final SelectionEvent event) {
		// The selected flag is checked first, so a deselect wins even if a layout or sticker is
		// set; a layout is preferred over a sticker, and a selected event carrying neither changes
		// nothing.
		if (!event.selected) {
			setSelectedLayout(null);
		} else if (event.layout != null) {
			setSelectedLayout(event.layout);
		} else if (event.sticker != null) {
			selectSticker(event.sticker);
		}
	}

	// action 0: added, 1: updated, 2: deleted
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final RangeChangeEvent event) {
		// An added sticker carries no layout, so its bar is looked up; an update carries the bar
		// directly; other type values are ignored.
		switch (event.type) {
			case 0:
				selectSticker(event.sticker);
				break;
			case 1:
				setSelectedLayout(event.layout);
				break;
			case 2:
				setSelectedLayout(null);
				break;
		}
	}

	private void selectSticker(final Sticker sticker) {
		// The sticker's bar must already be in the container when this runs, otherwise it throws.
		RangeSeekBarLayout layout = RangeSeekBarLayoutFactory.findLayout(container, sticker);
		if (layout == null) {
			throw new IllegalStateException("can not find range seekbar");
		}
		setSelectedLayout(layout);
	}

	private void setSelectedLayout(RangeSeekBarLayout layout) {
		// Unmarking before the field is swapped matters: with A selected and B passed, A and its
		// sticker go false, then B and its sticker go true; passing null only clears A.
		setSelectedState(false);
		rangeSeekBar = layout;
		setSelectedState(true);
	}

	private void setSelectedState(final boolean state) {
		if (rangeSeekBar != null) {
			rangeSeekBar.setSelected(state);
			// Every bar is expected to carry its Sticker under R.id.sticker_tag, since the cast
			// result is used without a null check.
			Sticker sticker = (Sticker) rangeSeekBar.getTag(R.id.sticker_tag);
			sticker.setSelected(state);
		}
	}
}
