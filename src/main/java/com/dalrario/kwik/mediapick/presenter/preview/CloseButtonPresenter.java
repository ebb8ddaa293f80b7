/*
 * Sets up the close button of the preview screen. On bind it gets its icon, a scale touch feedback
 * and a click listener that forwards to the activity's onBackPressed, so closing follows the same
 * path as the back key.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.util.TouchFeedbackUtils;

public final class CloseButtonPresenter extends AbstractPreviewPresenter {

    private ImageView closeView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        closeView = (ImageView) findView(R.id.close_view);
    }

    @Override
    protected void onModelBound(PreviewModel model, PreviewContext context) {
        super.onModelBound(model, context);

        closeView.setImageResource(R.drawable.ic_titlebar_close_shadow);
        closeView.setOnClickListener(this::onCloseClicked);
        TouchFeedbackUtils.setScaleFeedback(closeView);
    }

    private void onCloseClicked(View v) {
        getContext2().activity.onBackPressed();
    }
}
