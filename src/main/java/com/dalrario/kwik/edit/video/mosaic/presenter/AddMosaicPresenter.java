/*
 * Provides the button that adds a mosaic to the MosaicView. For a pending state with no prior
 * actions, it also adds a pair of mosaics automatically once the view has a size. Every added
 * mosaic gets a time range that starts at the clip's global start and lasts the project's computed
 * duration. The automatic path waits for measurement and then posts to the thread utility, so it
 * checks that the presenter is still alive before acting.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.MosaicView;
import com.dalrario.kwik.mosaic.handle.Handle;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.ViewMeasureUtils;

public final class AddMosaicPresenter extends MosaicBasePresenter {
  private MosaicView mosaicView;
  private ImageView addView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    mosaicView = (MosaicView) findView(R.id.mosaic_view);
    addView = (ImageView) findView(R.id.add_mosaic_view);
  }

  @Override
  protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
    super.onModelBound(model, context);

    addView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_mosaic_add));
    addView.setOnClickListener(v -> onAddClicked(model, v));

    // When hasChanges is set, the add button is constrained to both parent edges, which centres it
    // horizontally. Here 0 is ConstraintLayout's parent id and -1 unsets the sibling constraints.
    if (model.hasChanges) {
      ViewGroup.LayoutParams params = addView.getLayoutParams();
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
      layoutParams.leftToLeft = 0;
      layoutParams.rightToRight = 0;
      layoutParams.leftToRight = -1;
      layoutParams.rightToLeft = -1;
      addView.setLayoutParams(layoutParams);
    }

    // Automatic adding happens only for pending states that started with no actions, so reopening
    // with existing mosaics does not add new ones on top.
    if (model.pending && CollectionUtils.isEmpty(model.redoActions)) {
      postAddMosaic();
    }
  }

  private void onAddClicked(MosaicEditState model, View v) {
    MosaicDrawable mosaic = new MosaicDrawable(-1, -1);
    // Clip-local time 0 is mapped to global time, and the end adds the whole project's computed
    // duration rather than the clip length.
    double start = ClipTimeUtils.toGlobalTime(0.0, model.clipResult);
    double end = start + getComputedDuration();
    mosaic.setTimeRange(start, end);
    mosaicView.addMosaic(mosaic);

    // Set pause
    getContext2().mediaEdit.pause();
  }


  private void postAddMosaic() {
    ViewMeasureUtils.runWhenMeasured(mosaicView, this::runAddMosaic);
  }

  private void runAddMosaic() {
    ThreadUtils3.post(this::addMosaic);
  }

  /**
   * Runs after measurement, so getWidth and getHeight return real sizes rather than 0.
   */
  private void addMosaic() {
    if (isDestroyed()) { // The presenter may be destroyed before this runs.
      return;
    }

    // With source paths, both mosaics span the full width of the view.
    boolean fullWidth = !CollectionUtils.isEmpty(getModel().sourcePaths);
    double start = ClipTimeUtils.toGlobalTime(0.0, getModel().clipResult);
    double end = start + getComputedDuration();

    int viewWidth = mosaicView.getWidth();
    int viewHeight = mosaicView.getHeight();

    //  Add one mosaic to the top-left corner of the view
    int left = 0 - Handle.padding;
    int top = 0 - Handle.padding;
    int right = left + (fullWidth ? viewWidth + Handle.padding * 2
                                  : MosaicDrawable.DEFAULT_WIDTH);
    int bottom = top + MosaicDrawable.DEFAULT_HEIGHT;
    MosaicDrawable mosaic = new MosaicDrawable((left + right) / 2, (top + bottom) / 2);
    mosaic.setBounds(left, top, right, bottom);
    mosaic.setTimeRange(start, end);
    mosaicView.addMosaic(mosaic);

    //  Add one mosaic to the bottom-right corner of the view
    int left2 = viewWidth - MosaicDrawable.DEFAULT_WIDTH + Handle.padding;
    if (fullWidth) {
      left2 = 0 - Handle.padding;
    }
    int top2 = viewHeight - MosaicDrawable.DEFAULT_HEIGHT + Handle.padding;
    int right2 = left2 + (fullWidth ? viewWidth + Handle.padding * 2
                                    : MosaicDrawable.DEFAULT_WIDTH);
    int bottom2 = top2 + MosaicDrawable.DEFAULT_HEIGHT;
    MosaicDrawable mosaic2 =
        new MosaicDrawable((left2 + right2) / 2, (top2 + bottom2) / 2);
    mosaic2.setBounds(left2, top2, right2, bottom2);
    mosaic2.setTimeRange(start, end);
    mosaicView.addMosaic(mosaic2);

    // Both new mosaics are added to the current selection, not just the last one.
    mosaicView.addToSelection(mosaic);
    mosaicView.addToSelection(mosaic2);

    // Set pause
    getContext2().mediaEdit.pause();
  }

}
