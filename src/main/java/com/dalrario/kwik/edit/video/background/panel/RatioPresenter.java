/*
 * Offers the aspect-ratio tool, which is the panel's default: binding selects its button and shows
 * its picker. Ratio and scale buttons share Index events through the holder's presenters, and each
 * is selected only when the value matches its own (0 here, 3 for scale). Posting Index(0)
 * therefore selects this button and clears the scale button. Picking a ratio rewrites the model,
 * reports it through the callback and posts a Marker.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.event.Index;
import com.dalrario.kwik.edit.video.background.panel.event.Marker;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.BackgroundPresets;
import com.dalrario.kwik.edit.video.background.resource.model.Transform;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.kwik.edit.video.background.widget.RatioSelectView;
import com.dalrario.kwik.mvps.event.Presenter;

public final class RatioPresenter extends ContentPresenter {
    ImageView ratioView;

    private RatioSelectView ratioWidget;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        ratioView = findView(R.id.ratio_view);
    }

    @Override
    protected void onModelBound(BackgroundConfig background, BackgroundPresenterHolder context) {
        super.onModelBound(background, context);
        ratioView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_produce_video_canvas_shadow, R.color.color_ffffff, R.color.color_ff6000, false, true));
        ratioView.setOnClickListener(this::selectRatio);
        getContext2().presenters.register(new Presenter<Index>() {
            @Override
            public void onEvent(Index index) {
                // Any other index value deselects this button.
                ratioView.setSelected(index.value == 0);
            }
        });

        ratioView.setSelected(true);
        showRatioPanel();
    }

    private void selectRatio(View view) {
        showRatioPanel();
        getContext2().presenters.post(new Index(0));
    }

    void showRatioPanel() {
        // The picker is built once and reused. Its initial selection is read from the model only
        // at that first build.
        if (ratioWidget == null) {
            ratioWidget = new RatioSelectView(getContext2().activity);
            ratioWidget.populateRatios(BackgroundPresets.DEFAULT_RATIO, BackgroundPresets.RATIOS);
            ratioWidget.setSelectedRatio(getModel().mRatio);
            ratioWidget.setOnRatioChangedListener(this::applyRatio);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ratioWidget.setLayoutParams(layoutParams);
        }

        setContent(ratioWidget);
    }

    private void applyRatio(VideoBackgroundRatioResource ratio) {
        getModel().mRatio = ratio;
        // A null ratio leaves the color as it is. A non-null ratio with no color yet gets a
        // VideoBackgroundColorResource built from 2.
        if (ratio != null && getModel().mColor == null) {
            getModel().mColor = new VideoBackgroundColorResource(2);
        }

        // Alignment and transform are reset on every ratio change, so an earlier position or zoom
        // does not carry over. ScalePresenter re-reads mTransform the next time its panel is
        // shown.
        getModel().mAlign = null;
        getModel().mTransform = new Transform();

        // The whole model is reported on every pick, before the Marker is posted.
        getContext2().callback.onConfirmed(getModel());

        getContext2().presenters.post(new Marker());
    }
}
