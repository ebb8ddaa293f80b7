/*
 * Wires the panel's confirm icon: on click it passes the current, edited model to the listener's
 * onCancelled and then slides the sheet away.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;

public class ConfirmPresenter extends ContentPresenter {

	private ImageView confirmView;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		confirmView = (ImageView) findView(R.id.confirm_view);
	}

	@Override
	protected void onModelBound(final BackgroundConfig model, final BackgroundPresenterHolder holder) {
		super.onModelBound(model, holder);

		confirmView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_confirm));
		confirmView.setOnClickListener(this::onConfirmClicked);
	}

	private void onConfirmClicked(final View view) {
		// The model passed here is the live one the other tabs have edited, not the bind-time copy
		// CancelPresenter keeps.
		getContext2().callback.onCancelled(getModel());
		getContext2().background.slideDismiss();

	}
}
