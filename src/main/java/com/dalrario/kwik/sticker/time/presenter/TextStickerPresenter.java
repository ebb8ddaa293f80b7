/*
 * Opens the text editor for a new or existing text sticker and writes the result back into the
 * model's sticker list, the StickerView and the event bus. A StickerText event marked "text"
 * starts editTextSticker. The editor's StyleChangeListener callback optionally applies the edited
 * action to every text sticker, sizes the sticker to the view, then adds, replaces or removes it.
 * The host fragment is hidden while the editor shows and shown again on dismiss, when the
 * StickerView's text effect filter is also pushed to the video editor. Stickers removed in the
 * StickerView are dropped from the model and announced as deletes.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.util.ActionApplier;
import com.dalrario.kwik.sticker.text.util.ActionState;
import com.dalrario.kwik.sticker.text.edit.StickerTextEditor;
import com.dalrario.kwik.sticker.time.event.RangeChangeEvent;
import com.dalrario.kwik.sticker.time.event.RefreshEvent;
import com.dalrario.kwik.sticker.time.event.StickerText;
import com.dalrario.kwik.sticker.time.frame.RangeSeekBarLayoutFactory;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;
import com.dalrario.kwik.sticker.util.StickerEffects;
import com.dalrario.kwik.sticker.util.StickerUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextStickerPresenter extends TimeAxisPresenter {
	private StickerView stickerView;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		stickerView = (StickerView) findView(R.id.sticker_view);
	}

	@Override
	protected void onModelBound(final TimeEditState model, final PresenterContext context) {
		super.onModelBound(model, context);
		// Bus registration is done only while isModelBound() reports false.
		if (!isModelBound()) {
			getContext2().eventBus.register(this);
		}

		stickerView.addListener(new StickerView.StickerViewListener() {
			@Override
			public void onStickerRemoved(Sticker sticker) {
				//remove the sticker from the model and post a range delete event
				getModel().stickers.remove(sticker);
				// Type 2 makes RangeSeekBarPresenter and StickerSelectPresenter clear their
				// selection.
				getContext2().eventBus.post(new RangeChangeEvent(sticker, 2, null));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContext2().eventBus.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final StickerText event) {
		// The cast sticker is null when the add button started the edit.
		if ("text".equals(event.text)) {
			editTextSticker((TextStickerDrawable) event.sticker);
		}
	}

	private void editTextSticker(TextStickerDrawable textSticker) {
		// Captured once so the editor callbacks work on this list and context.
		final List<Sticker> stickers = getModel().stickers;
		final PresenterContext context = getContext2();

		StickerTextEditor editor = new StickerTextEditor.Builder().setSticker(textSticker)
				.setProject(getProject())
				.setClipResult(getModel().clip)
				.setMediaEdit(context.videoEditor)
				.setListener(new StickerTextEditor.StyleChangeListener() {
					@Override
					public void onTextColorSelected(int color) {
						if (context.listener != null) {
							context.listener.onTextColorSelected(color);
						}
					}

					@Override
					public void onStickerEdited(BaseFragment2 fragment, TextStickerDrawable sticker, boolean doAction) {
						// ActionState.actionApplied is passed as the doAction argument, so effects
						// are applied only when that flag is also true and the text is not empty.
						if (doAction) {
							applyTextIfNotEmpty(stickers, sticker, ActionState.actionApplied);
						}

						// The edited sticker gets the full StickerView size as bounds before it is
						// added or swapped in.
						sticker.setBounds(0, 0, stickerView.getWidth(), stickerView.getHeight());
						// textSticker is the sticker the editor was opened with, null for a new
						// one; sticker is the edited result.
						updateTextSticker(stickers, context, textSticker, sticker);
						stickerView.invalidate();
					}
				}).build();

		editor.showDialog(context.activity.getWindow(), context.fragment.getFragmentManager(), R.id.text_sticker_edit_container);
		// commitAllowingStateLoss lets the hide go through even after the activity has saved its
		// state, at the cost that the change may not survive a state restore.
		context.fragment.getFragmentManager()
				.beginTransaction()
				.hide(context.fragment)
				.commitAllowingStateLoss();
		// On dismiss the host fragment is shown again, then the text effect filter is applied.
		editor.addDismissListener(dialog -> removeEditFragment(context, dialog));
		editor.addDismissListener(this::applyTextEffectFilter);

		context.videoEditor.pause();
	}

	/**
	 * Undoes the hide done in editTextSticker.
	 */
	private static void removeEditFragment(PresenterContext context, BaseFragment dialog) {
		context.fragment.getFragmentManager()
				.beginTransaction()
				.show(context.fragment)
				.commitAllowingStateLoss();
	}

	private void applyTextEffectFilter(BaseFragment editor) {
		// The filter is read from the StickerView after editing, so it reflects the effects
		// applied to its stickers.
		getVideoEditor().setEffect(stickerView.getTextEffectFilter());
	}

	private void applyTextIfNotEmpty(List<Sticker> stickers, TextStickerDrawable sticker, boolean doAction) {
		if (!TextUtils.isEmpty(sticker.getText()) && doAction) {
			applyTextEffects(stickers, sticker);
		}
	}

	private void applyTextEffects(List<Sticker> stickers, TextStickerDrawable textSticker) {
		// The edited sticker's action is copied onto every text sticker in the model list and each
		// gets the StickerView's effect filter; one RefreshEvent follows the loop.
		for (Sticker sticker : StickerUtils.filterTextStickers(stickers)) {
			TextStickerDrawable text = (TextStickerDrawable) sticker;
			ActionApplier.applyAction(text, (TextStickerAction) textSticker.getAction());
			StickerEffects.applyTextEffect(stickerView.getTextEffectFilter(), text);
		}
		getContext2().eventBus.post(new RefreshEvent());
	}

	private void updateTextSticker(List<Sticker> stickers, PresenterContext context, TextStickerDrawable originalSticker, TextStickerDrawable sticker) {
		// Non-empty text with no original adds the sticker and posts type 0, which
		// RangeSeekBarPresenter resolves by finding the sticker's bar, so that bar must already
		// exist; non-empty text with an original replaces it and posts type 1; empty text removes
		// the original from the StickerView.
		if (!TextUtils.isEmpty(sticker.getText())) {
			if (originalSticker == null) {
				stickers.add(sticker);
				stickerView.addSticker(sticker);
				context.eventBus.post(new RangeChangeEvent(sticker, 0, null));
			} else {
				int index = stickers.indexOf(originalSticker);
				// An original missing from the model leaves both lists unchanged and posts no
				// event.
				if (index == -1) {
					return;
				}
				stickers.set(index, sticker);
				// The StickerView's list is searched separately because its order can differ from
				// the model list.
				index = stickerView.getStickers().indexOf(originalSticker);
				stickerView.replaceSticker(index, sticker);

				ViewGroup container = findView(R.id.range_seekbar_container);
				// The bar is looked up by the original sticker, the one it is found by, and
				// RangeSeekBarPresenter selects it on type 1.
				RangeSeekBarLayout layout = RangeSeekBarLayoutFactory.findLayout(container, originalSticker);
				context.eventBus.post(new RangeChangeEvent(sticker, 1, layout));
			}
		} else {
			stickerView.removeSticker(originalSticker);
		}
	}
}
