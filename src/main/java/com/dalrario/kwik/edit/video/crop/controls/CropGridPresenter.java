/*
 * Sets up the crop grid from the TimedRegion and enables it only while the dialog sheet is shown.
 * The grid starts disabled and is enabled with animation 300 ms after the sheet shows. On dismiss
 * it is disabled again, and any pending enable is cancelled.
 */
package com.dalrario.kwik.edit.video.crop.controls;

import android.view.View;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.EditComponents;
import com.dalrario.kwik.edit.video.timeline.TimedRegion;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.CropGridLayout;

public class CropGridPresenter extends Presenter<TimedRegion, EditComponents> {
    private CropGridLayout cropGrid;
    private View targetView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
        targetView = findView(R.id.crop_target);
    }

    @Override
    protected void onModelBound(final TimedRegion model, final EditComponents context) {
        super.onModelBound(model, context);

        // Both listeners share one runnable instance, so removeCallbacks on dismiss finds the
        // exact task that was posted on show.
        final CropGridPresenter self = this;
        final Runnable runnable = () -> self.showGrid();

        cropGrid.setEnabledAnimated(false, false);
        getContext2().fragment.addShowListener((BaseFragment2.BottomSheetShowListener) sheet -> postDelayedRun(runnable, sheet));
        getContext2().fragment.addDismissListener((BaseFragment2.BottomSheetDismissListener) sheet -> self.onTouchUp(runnable, sheet));

        // Sizes the target view to model.width by model.index, the values Builder filled from
        // cropMode and cropStyle.
        ViewUtils.setSize(targetView, model.width, model.index);
        cropGrid.setTargetDensity(model.ratio);

        // A positive scale locks the aspect to that single value; otherwise any aspect from 0.5 to
        // 2.5 is allowed.
        if (model.scale > 0) {
            cropGrid.setAspectRange(model.scale, model.scale);
        } else {
            cropGrid.setAspectRange(0.5f, 2.5f);
        }

        cropGrid.setMinCropWidth(240);
        cropGrid.setMinCropHeight(240);

        // The rectangle is applied last, after the size limits and the aspect range are set.
        cropGrid.setCropInfo(model.bounds);
    }

    private void showGrid() {
        cropGrid.setEnabledAnimated(true, true);
    }

    private static void postDelayedRun(final Runnable runnable, final BaseFragment2 sheet) {
        ThreadUtils3.postDelayed(runnable, 300);
    }

    private void onTouchUp(final Runnable runnable, final BaseFragment2 sheet) {
        ThreadUtils3.removeCallbacks(runnable);
        cropGrid.setEnabledAnimated(false, false);
    }
}
