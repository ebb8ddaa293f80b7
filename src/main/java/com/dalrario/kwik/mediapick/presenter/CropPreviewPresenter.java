/*
 * Shows the media file in the crop preview and ties the crop grid to it. Each time the preview
 * reports a density, the grid takes that density and is enabled, lifting the disabled state set by
 * CropGridPresenter.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.net.Uri;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityArgs;
import com.dalrario.kwik.mediapick.state.MediaEditState;
import com.dalrario.kwik.mediapick.widget.AspectImageView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.widget.CropGridLayout;

import java.io.File;

public class CropPreviewPresenter extends Presenter<MediaEditState, ActivityArgs> {
    private AspectImageView cropPreview;
    private CropGridLayout cropGrid;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        cropPreview = (AspectImageView) findView(R.id.crop_preview);
        cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
    }

    @Override
    protected void onModelBound(MediaEditState m, ActivityArgs args) {
        super.onModelBound(m, args);
        // mPath must be non-null, since new File(null) throws NullPointerException.
        cropPreview.setImageURI(Uri.fromFile(new File(m.media.mPath)));
        cropPreview.addDensityListener(this::onTargetDensityChanged);
    }

    private void onTargetDensityChanged(float density) {
        // Runs on every density report, not only the first.
        cropGrid.setTargetDensity(density);
        cropGrid.setEnabled(true);
    }
}
