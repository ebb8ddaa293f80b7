/*
 * Groups the preview screen's bottom-bar presenters into one unit: the bar and crop-grid
 * presenters are attached to their layout ids, and the video-preview and confirm presenters are
 * added with id 0.
 */
package com.dalrario.kwik.mediapick.presenter;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityFragmentArgs;
import com.dalrario.kwik.mediapick.state.PreviewModel;
import com.dalrario.kwik.mvps.Presenter;

public class BottomBarPresenterGroup extends Presenter<PreviewModel, ActivityFragmentArgs> {
    public BottomBarPresenterGroup() {
        addChild(R.id.bottom_bar_layout, new BottomBarPresenter());
        addChild(R.id.crop_grid_layout, new BottomCropGridPresenter());
        addChild(0, new VideoPreviewPresenter());
        addChild(0, new BottomConfirmPresenter());
    }
}
