/*
 * Styles the add button and turns each tap into a StickerText event with no sticker and the "text"
 * marker, which TextStickerPresenter handles by opening the text editor for a new sticker.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.event.StickerText;
import com.dalrario.kwik.sticker.time.state.TimeEditState;

public class TextAddPresenter extends TimeAxisPresenter {
	private ImageView addButton;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		addButton = (ImageView) findView(R.id.text_add_view);
	}

	@Override
	protected void onModelBound(final TimeEditState model, final PresenterContext context) {
		super.onModelBound(model, context);
		Drawable drawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_text_add_normal, R.color.color_6b85df, Color.TRANSPARENT, false);
		addButton.setImageDrawable(drawable);
		addButton.setOnClickListener(this::onAddClicked);
	}

	private void onAddClicked(final View view) {
		onAddRequested();
	}

	/**
	 * Package-private, so other classes in this package can request an add without a click.
	 */
	void onAddRequested() {
		postAddTextEvent();
	}

	private void postAddTextEvent() {
		// The null sticker reaches updateTextSticker as the original, where it selects the add
		// path.
		getContext2().eventBus.post(new StickerText(null, "text"));
	}
}
