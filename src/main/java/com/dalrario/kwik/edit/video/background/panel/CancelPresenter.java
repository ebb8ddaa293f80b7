/*
 * Wires the panel's close icon. At bind time it keeps a deep copy of the incoming config; on click
 * it reports that copy through the listener's onConfirmed and slides the sheet away.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.design.drawable.DesignDrawables;

public class CancelPresenter extends ContentPresenter {

	private ImageView cancelView;

	private BackgroundConfig model2;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		cancelView = (ImageView) findView(R.id.cancel_view);
	}

	@Override
	protected void onModelBound(final BackgroundConfig model, final BackgroundPresenterHolder holder) {
		super.onModelBound(model, holder);

		// Taken once at bind time; onCancelClicked reports this copy rather than the model that
		// the other tabs edit.
		this.model2 = model.deepCopy();

		cancelView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_close));
		cancelView.setOnClickListener(this::onCancelClicked);
	}

	private void onCancelClicked(final View view) {
		getContext2().callback.onConfirmed(model2);

		getContext2().background.slideDismiss();
	}
}
