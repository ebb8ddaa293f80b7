/*
 * Paints the preview screen's bottom bar with a vertical gradient once a model is bound.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityFragmentArgs;
import com.dalrario.kwik.mediapick.state.PreviewModel;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

public class BottomBarPresenter extends Presenter<PreviewModel, ActivityFragmentArgs> {
    private View bottomBarLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Looked up here because onModelBound uses the field directly; binding a model before this
        // runs would meet a null view.
        bottomBarLayout = findView(R.id.bottom_bar_layout);
    }

    @Override
    protected void onModelBound(PreviewModel previewModel, ActivityFragmentArgs activityFragmentArgs) {
        super.onModelBound(previewModel, activityFragmentArgs);
        // The gradient runs top to bottom, from color 0, which is fully transparent, to
        // color_000000_alpha_24.
        bottomBarLayout.setBackgroundDrawable(DesignDrawables.gradientFill(new int[]{
                0,
                ResourceUtils.getColor(R.color.color_000000_alpha_24)
        }, 0, GradientDrawable.Orientation.TOP_BOTTOM));
    }
}
