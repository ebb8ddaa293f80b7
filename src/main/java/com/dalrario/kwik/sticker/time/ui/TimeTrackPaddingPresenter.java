/*
 * Pads the track container so the timeline's start and end can scroll to the centre of the screen,
 * and widens the container to screen width plus content width, each time the model is bound.
 */
package com.dalrario.kwik.sticker.time.ui;

import android.widget.LinearLayout;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

public class TimeTrackPaddingPresenter extends TimeAxisPresenter {
    private static final int thumbWidth;
    private static final int padding;
    private LinearLayout rangeContainer;

    static {
        thumbWidth = ResourceUtils.getDimensionPixelSize(R.dimen.sticker_range_thumb_width);
        padding = DensityUtils.dpToPx(8f);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        rangeContainer = (LinearLayout) findView(R.id.range_seekbar_container);

    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        updatePadding();
    }

    private void updatePadding() {
        int screenWidth = ScreenUtils.getScreenWidth();
        // Half the screen minus one thumb width; with a 1080-pixel screen and a 40-pixel thumb,
        // that is 500 on each side.
        int horizontalPadding = screenWidth / 2 - thumbWidth;
        rangeContainer.setPadding(horizontalPadding, padding, horizontalPadding, 0);
        int trackWidth = getContext2().adapter.getContentWidth();
        // The container must already have layout params, which holds once it is inflated into a
        // parent.
        rangeContainer.getLayoutParams().width = screenWidth + trackWidth;
    }
}
