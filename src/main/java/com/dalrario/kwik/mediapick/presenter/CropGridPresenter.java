/*
 * Prepares the crop screen's grid from the edit state, in the same way as the bottom-bar grid
 * setup. The grid starts disabled until CropPreviewPresenter enables it, the aspect and
 * minimum-size limits are applied, and the media's earlier crop info is restored.
 */
package com.dalrario.kwik.mediapick.presenter;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityArgs;
import com.dalrario.kwik.mediapick.state.MediaEditState;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.widget.CropGridLayout;

public class CropGridPresenter extends Presenter<MediaEditState, ActivityArgs> {
    private CropGridLayout cropGrid;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
    }

    @Override
    protected void onModelBound(MediaEditState mediaEditState, ActivityArgs activityArgs) {
        super.onModelBound(mediaEditState, activityArgs);
        cropGrid.setEnabledAnimated(false, false);
        float fixedAspectRatio = mediaEditState.media.mFixedAspectRatio;
        // A ratio above zero locks the range to that value, so 1.5 gives 1.5 to 1.5; otherwise the
        // range is 0.5 to 2.5.
        if (fixedAspectRatio > 0) {
            cropGrid.setAspectRange(fixedAspectRatio, fixedAspectRatio);
        } else {
            cropGrid.setAspectRange(0.5f, 2.5f);
        }
        // The casts truncate, so a minimum of 80.6 becomes 80.
        cropGrid.setMinCropWidth((int) mediaEditState.minCropWidth);
        cropGrid.setMinCropHeight((int) mediaEditState.minCropHeight);

        cropGrid.setCropInfo(mediaEditState.media.mCropInfo);
    }
}
