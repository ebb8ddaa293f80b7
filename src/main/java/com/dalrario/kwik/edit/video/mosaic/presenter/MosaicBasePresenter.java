/*
 * Shared base for the mosaic presenters. It gives them typed access to MosaicEditState and
 * MosaicEditContext, plus helpers that read the timeline width and the project duration.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.time.frame.VideoFrameTimeAxis;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

public abstract class MosaicBasePresenter extends Presenter<MosaicEditState, MosaicEditContext> {

  /**
   * Looks up frame_view through the fragment's root view and requires its adapter to be a
   * VideoFrameTimeAxis, which only FrameViewPresenter installs, in the non-compact group.
   */
  protected final int getFrameWidth() {
    RecyclerView recyclerView = getContext2().fragment.getView()
        .findViewById(R.id.frame_view);
    VideoFrameTimeAxis timeAxis = (VideoFrameTimeAxis) recyclerView.getAdapter();
    return timeAxis.getContentWidth();
}

  protected final double getComputedDuration() {
    return EditorSdk2Utils.getComputedDuration(getContext2().mediaEdit.getPlayer().mProject);
  }
}
