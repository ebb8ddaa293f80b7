/*
 * Shows the horizontal strip of video frames used as the timeline in non-compact mode. On model
 * binding it configures the RecyclerView and installs a VideoFrameTimeAxis adapter built from the
 * player's current project. On destroy it refreshes and then detaches that adapter.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.sticker.time.frame.VideoFrameTimeAxis;
import com.dalrario.util.ScreenUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class FrameViewPresenter extends MosaicBasePresenter {
  private RecyclerView frameView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    frameView = (RecyclerView) findView(R.id.frame_view);
  }

  @Override
  protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
    super.onModelBound(model, context);
    frameView.setVisibility(View.VISIBLE);

    // Half the screen width is passed to the decoration as spacing; on a 1080 px wide screen that
    // is 540 px.
    int frameMargin = ScreenUtils.getScreenWidth() / 2;
    frameView.addItemDecoration(new SpaceItemDecoration(0, 0, frameMargin));
    // With a null animator, adapter updates redraw the frames without change animations.
    frameView.setItemAnimator(null);
    frameView.setLayoutManager(new LinearLayoutManager(getAndroidContext(), RecyclerView.HORIZONTAL, false));

    // Reads the project from the live player rather than from the state's editorProject.
    EditorSdk2.VideoEditorProject project = getContext2().mediaEdit.getPlayer().mProject;
    frameView.setAdapter(new VideoFrameTimeAxis(getContext2().activity, project));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // refreshAll runs only for BaseRecyclerAdapter subclasses; clearing the adapter afterwards
    // detaches it from the RecyclerView.
    RecyclerView.Adapter adapter = frameView.getAdapter();
    if (adapter instanceof BaseRecyclerAdapter) {
      ((BaseRecyclerAdapter) adapter).refreshAll();
    }
    frameView.setAdapter(null);
  }
}
