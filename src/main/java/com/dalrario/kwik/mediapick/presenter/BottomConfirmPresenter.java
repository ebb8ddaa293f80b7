/*
 * Sets up the action bar as a crop title bar. When its right confirm icon is tapped, it returns
 * the model's media to the calling activity, carrying the crop grid's current crop info. Only the
 * right button gets a listener here.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityFragmentArgs;
import com.dalrario.kwik.mediapick.state.PreviewModel;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.widget.CropGridLayout;

public class BottomConfirmPresenter extends Presenter<PreviewModel, ActivityFragmentArgs> {
    private CropGridLayout cropGrid;
    private DesignActionBar actionBar;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
        actionBar = (DesignActionBar) findView(R.id.design_actionbar);
    }

    @Override
    protected void onModelBound(PreviewModel m, ActivityFragmentArgs args) {
        super.onModelBound(m, args);
        actionBar.setDesignMode(1)
                .setTitleRes(R.string.crop)
                .setLeftIcon(R.drawable.ic_titlebar_close)
                .setRightIcon(R.drawable.ic_titlebar_confirm)
                .setRightClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View v) {
        confirmCrop();
    }

    void confirmCrop() {
        Activity activity = getContext2().activity;
        // Does nothing when there is no activity or it is already finishing, so a repeated tap
        // cannot set a result or finish twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        PickedMedia media = getModel().media;
        // Writes into the model's own media object, so the model also sees the new crop info.
        media.mCropInfo = cropGrid.getCropInfo();
        data.putExtra(Intent.EXTRA_RETURN_RESULT, media);
        // The caller receives RESULT_OK with the media under Intent.EXTRA_RETURN_RESULT.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
