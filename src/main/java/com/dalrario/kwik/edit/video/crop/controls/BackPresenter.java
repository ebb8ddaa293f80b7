/*
 * Binds the crop dialog's back button. It shows the close icon and, on click, backs out through
 * the activity's onBackPressed and logs a crop-cancel event, without ever calling the crop
 * callback.
 */
package com.dalrario.kwik.edit.video.crop.controls;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context.EditComponents;
import com.dalrario.kwik.edit.video.timeline.TimedRegion;
import com.dalrario.kwik.mvps.Presenter;

public class BackPresenter extends Presenter<TimedRegion, EditComponents> {
    private ImageView backButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        backButton = (ImageView) findView(R.id.back);
    }

    @Override
    protected void onModelBound(TimedRegion model, EditComponents context) {
        super.onModelBound(model, context);

        backButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_close));
        // The listener captures the context from this binding, and a later binding replaces it,
        // because setOnClickListener keeps only one listener.
        backButton.setOnClickListener(view -> onBackClicked(context, view));
    }

    private static void onBackClicked(final EditComponents context, final View view) {
        context.appContext.onBackPressed();
        EditAnalytics.logClickCropCancel();
    }
}
