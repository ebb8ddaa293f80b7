/*
 * Keeps the bottom panel's vertical offset in step with the mosaic view. Once the MosaicView is
 * measured, it registers a listener, and every mosaic add or remove animates bottom_layout to an
 * offset computed from MosaicLayoutUtil. Touch events from the view are ignored here.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.layout.MosaicLayoutUtil;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.MosaicView;
import com.dalrario.util.ViewMeasureUtils;

public final class MosaicViewPresenter extends MosaicBasePresenter {
  private MosaicView mosaicView;
  private View bottomLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    mosaicView = (MosaicView) findView(R.id.mosaic_view);
    bottomLayout = findView(R.id.bottom_layout);
  }

  @Override
  protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
    super.onModelBound(model, context);

    ViewMeasureUtils.runWhenMeasured(mosaicView, this::attachMosaicListener);
  }

  private void attachMosaicListener() {
    mosaicView.addListener(new MosaicView.MosaicListener() {
        @Override
        public void onMosaicTouched(MosaicDrawable mosaic, MotionEvent event) {

        }

        @Override
        public void onMosaicAdded(MosaicDrawable mosaic) {
          slideBottomLayout();
        }

        @Override
        public void onMosaicRemoved(MosaicDrawable mosaic) {
          slideBottomLayout();
        }
      });
  }

  /**
   * The offset is the total height minus the layout height for the redoActions count and
   * hasChanges, the same values the fragment uses for its initial target, animated over 300 ms.
   * Nothing in this class changes redoActions, so the result depends only on the starting state.
   */
  void slideBottomLayout() {
    int  totalHeight  = MosaicLayoutUtil.getTotalHeight();
    int layoutHeight = MosaicLayoutUtil.getLayoutHeight(getModel().redoActions.size(),
                                                        getModel().hasChanges);
    bottomLayout.animate()
        .translationY(totalHeight - layoutHeight)
        .setDuration(300)
        .start();
  }
}
