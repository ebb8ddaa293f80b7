/*
 * Offers a uniform zoom tool driven by a SeekBar whose midpoint means 1x. Its button is selected
 * only for Index 3, and clicking it shows the slider panel and posts Index(3). Every progress
 * change writes the same scale to X and Y of the model transform, reports the model through the
 * callback and posts a Marker.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.event.Index;
import com.dalrario.kwik.edit.video.background.panel.event.Marker;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.ViewUtils;

public final class ScalePresenter extends ContentPresenter {
    ImageView scaleView;

    private FrameLayout scaleLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        scaleView = findView(R.id.scale_view);
    }

    @Override
    protected void onModelBound(BackgroundConfig background, BackgroundPresenterHolder context) {
        super.onModelBound(background, context);
        scaleView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_produce_video_background_zoom, R.color.color_ffffff, R.color.color_ff6000, false, true));
        scaleView.setOnClickListener(this::selectScale);
        getContext2().presenters.register(new Presenter<Index>() {
            @Override
            public void onEvent(Index index) {
                scaleView.setSelected(index.value == 3);
            }
        });
    }

    private void selectScale(View view) {
        showScalePanel();
        getContext2().presenters.post(new Index(3));
    }

    void showScalePanel() {
        if (scaleLayout == null) {
            // The layout is inflated once and reused. The seek bar below is re-synced on every
            // show because RatioPresenter replaces mTransform whenever the ratio changes.
            scaleLayout = (FrameLayout) ViewUtils.inflateView(new FrameLayout(getContext2().activity), R.layout.video_edit_background_scale_layout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            scaleLayout.setLayoutParams(layoutParams);
        }

        SeekBar seekBar = scaleLayout.findViewById(R.id.scale_seek_bar);
        // The listener is cleared before setProgress, so restoring the stored value does not fire
        // onProgressChanged and report a change.
        seekBar.setOnSeekBarChangeListener(null);
        // A stored scale above 5x or below 0.5x maps outside 0..max, and SeekBar clamps it to that
        // range.
        seekBar.setProgress(scaleToProgress(getModel().mTransform.mScaleX, seekBar.getMax()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every progress change is reported. This is why
                // programmatic sets happen with no listener attached.
                double scale = progressToScale(progress, seekBar.getMax());
                getModel().mTransform.mScaleX = scale;
                getModel().mTransform.mScaleY = scale;
                getContext2().callback.onConfirmed(getModel());
                getContext2().presenters.post(new Marker());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setContent(scaleLayout);
    }

    // Upper half of the bar maps to 1x..5x, lower half to 0.5x..1x
    double progressToScale(int progress, int max) {
        double scale;
        // With max 100, halfMax is 50. Progress 75 gives 25 / 50 * 4 + 1 = 3, progress 100 gives
        // 5, progress 50 gives 1, and progress 0 gives 1 - 50 / 50 * 0.5 = 0.5.
        int halfMax = max / 2;
        if (progress > halfMax) {
            double newProgress =  progress - halfMax;
            double newMax = halfMax;
            scale = newProgress / newMax * 4 + 1;
        } else {
            double newProgress =  halfMax - progress;
            double newMax = halfMax;
            scale = 1 - newProgress / newMax * 0.5;
        }

        // The scale is passed through EditorProjectUtils.toPercent before it is stored.
        // scaleToProgress reads it back through fromPercent.
        return EditorProjectUtils.toPercent(scale);
    }

    int scaleToProgress(double s, int max) {
        double scale = EditorProjectUtils.fromPercent(s);
        int halfMax = max / 2;
        // Reverses progressToScale. With max 100, scale 3 gives 50 + 2 / 4 * 50 = 75, and scale
        // 0.5 gives 50 - 0.5 / 0.5 * 50 = 0. The int cast drops any fraction.
        if (scale > 1) {
            return (int) (halfMax + (scale - 1) / 4 * halfMax);
        } else {
            return (int) (halfMax - (1 - scale) / 0.5 * halfMax);
        }
    }
}
