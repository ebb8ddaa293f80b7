/*
 * Builds the crop screen from three presenters that share one MediaEditState: the grid presenter
 * on crop_grid_layout, and the confirm and preview presenters added with id 0.
 */
package com.dalrario.kwik.mediapick.presenter;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityArgs;
import com.dalrario.kwik.mediapick.state.MediaEditState;
import com.dalrario.kwik.mvps.Presenter;

public class CropPresenterGroup extends Presenter<MediaEditState, ActivityArgs> {
    public CropPresenterGroup() {
        addChild(R.id.crop_grid_layout, new CropGridPresenter());
        addChild(0, new CropConfirmPresenter());
        addChild(0, new CropPreviewPresenter());
    }
}
