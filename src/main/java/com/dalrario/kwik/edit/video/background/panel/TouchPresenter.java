/*
 * Makes the panel's content layout consume every touch, through a listener that always returns
 * true, so those events are not passed on to parent views.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;

public class TouchPresenter extends ContentPresenter {
	private FrameLayout contentLayout;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		contentLayout = (FrameLayout) findView(R.id.content_layout);
	}

	@Override
	protected void onModelBound(final BackgroundConfig model, final BackgroundPresenterHolder holder) {
		super.onModelBound(model, holder);

		// Installed when the model is bound, so touches that arrive before onModelBound runs are
		// handled normally.
		contentLayout.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
	}

	private static boolean consumeTouch(final View view, final MotionEvent event) {
		return true;
	}

}
