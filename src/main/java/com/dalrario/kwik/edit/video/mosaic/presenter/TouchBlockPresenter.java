/*
 * Makes the bound root view take all touches, so input does not fall through to the views below
 * while mosaic editing is open.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;

public final class TouchBlockPresenter extends MosaicBasePresenter {
    @Override
    protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
        super.onModelBound(model, context);
        // The listener is set on the presenter's root view once the model is bound.
        getView().setOnTouchListener((v, event) -> onTouch(v, event));
    }

    // Consumes every touch so it does not reach the views underneath
    private static boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
