/*
 * Configures the preview crop grid from the model. It starts the grid disabled, sets the allowed
 * aspect ratios and the minimum crop size, then restores the media's saved crop info.
 */
package com.dalrario.kwik.mediapick.presenter;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityFragmentArgs;
import com.dalrario.kwik.mediapick.state.PreviewModel;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.widget.CropGridLayout;

public class BottomCropGridPresenter extends Presenter<PreviewModel, ActivityFragmentArgs> {
    private CropGridLayout cropGrid;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
    }

    @Override
    protected void onModelBound(PreviewModel m, ActivityFragmentArgs args) {
        super.onModelBound(m, args);
        cropGrid.setEnabledAnimated(false, false);
        float fixedAspectRatio = m.media.mFixedAspectRatio;
        // A positive fixed ratio pins both bounds, so 1.0 gives a range of 1.0 to 1.0; zero or a
        // negative value allows 0.5 to 2.5.
        if (fixedAspectRatio > 0) {
            cropGrid.setAspectRange(fixedAspectRatio, fixedAspectRatio);
        } else {
            cropGrid.setAspectRange(0.5f, 2.5f);
        }
        // The float minimums are truncated, so 199.9 becomes 199.
        cropGrid.setMinCropWidth((int) m.minCropWidth);
        cropGrid.setMinCropHeight((int) m.minCropHeight);
        cropGrid.setCropInfo(m.media.mCropInfo);
    }
}
