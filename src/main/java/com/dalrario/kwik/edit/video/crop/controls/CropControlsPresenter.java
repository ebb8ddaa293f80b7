/*
 * Groups the crop dialog's confirm, playback, back and grid presenters as children bound under the
 * given view ids, so one bind and one setModel reach all four.
 */
package com.dalrario.kwik.edit.video.crop.controls;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.EditComponents;
import com.dalrario.kwik.edit.video.timeline.TimedRegion;
import com.dalrario.kwik.mvps.Presenter;

public class CropControlsPresenter extends Presenter<TimedRegion, EditComponents> {
    public CropControlsPresenter() {
        addChild(0, new CropDonePresenter());
        addChild(R.id.bottom_bar_layout, new PlaybackPresenter());
        addChild(R.id.back, new BackPresenter());
        addChild(R.id.crop_grid_layout, new CropGridPresenter());
    }
}
