/*
 * Handles the crop confirm button. A click passes the grid's current crop rectangle to the
 * dialog's callback, then closes the dialog through the activity's onBackPressed and logs a
 * crop-confirm event.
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
import com.dalrario.widget.CropGridLayout;

public class CropDonePresenter extends Presenter<TimedRegion, EditComponents> {
    private ImageView confirmButton;
    private CropGridLayout cropGrid;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        confirmButton = (ImageView) findView(R.id.crop_done);
        cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
    }

    @Override
    protected void onModelBound(final TimedRegion model, final EditComponents context) {
        super.onModelBound(model, context);

        confirmButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_confirm));
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(final View view) {
        confirmCrop();
    }

    /**
     * Package-private, so other presenters in this package can use the same confirm path. The
     * callback is optional; without it the dialog still closes.
     */
    void confirmCrop() {
        if (getContext2().editModel != null) {
            getContext2().editModel.onResultBack(cropGrid.getCropInfo());
        }
        getContext2().appContext.onBackPressed();
        EditAnalytics.logClickCropConfirm();
    }
}
