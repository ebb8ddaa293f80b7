/*
 * Shows one draggable time-range bar per mosaic under the horizontal time axis and keeps that list
 * in step with events from the shared callbacks bus. A MosaicSegment with index 0 adds a bar and
 * index 2 removes one. A MosaicHolder marks the matching bar as selected. Bars match their mosaic
 * by an identity check on the view tag. Dragging a bar seeks the editor, and clicking one posts a
 * new MosaicHolder, so both paths feed back through the same bus that drives this presenter.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.model.MosaicHolder;
import com.dalrario.kwik.edit.video.mosaic.model.MosaicSegment;
import com.dalrario.kwik.edit.video.mosaic.model.MosaicStub;
import com.dalrario.kwik.edit.video.mosaic.seek.MosaicRangeListener;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;
import com.dalrario.kwik.sticker.time.widget.RangeThumbView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.CustomHorizontalScrollView;

public final class MosaicTimeAxisPresenter extends MosaicBasePresenter {
    /**
     * Pixel sizes are converted from dp once, when the class loads.
     */
    private static final int MARGIN_VERTICAL = DensityUtils.dpToPx(8.0f);
    private static final int ITEM_HEIGHT = DensityUtils.dpToPx(32.0f);
    private static final int OUTLINE_WIDTH = DensityUtils.dpToPx(2.0f);
    private static final int BORDER_WIDTH = DensityUtils.dpToPx(1.0f);
    private static final int RANGE_THUMB_WIDTH = ResourceUtils.getDimensionPixelSize(R.dimen.sticker_range_thumb_width);
    private LinearLayout timeAxisContainer;
    private CustomHorizontalScrollView timeAxisScrollView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.timeAxisScrollView = (CustomHorizontalScrollView) findView(R.id.time_axis_scroll_view);
        this.timeAxisContainer = (LinearLayout) findView(R.id.time_axis_container);
    }

    @Override
    protected void onModelBound(MosaicEditState mosaicEditState, MosaicEditContext editContext) {
        super.onModelBound(mosaicEditState, editContext);
        this.timeAxisScrollView.setVisibility(View.VISIBLE);
        // Must run before any bar is added, because bars use MATCH_PARENT and take their width
        // from this container.
        updateContainerWidth();
        getContext2().callbacks.register(new Presenter<MosaicSegment>() {
            @Override
            public void onEvent(MosaicSegment mosaic) {
                // Index 0 is posted when a mosaic is added or restored and index 2 when one is
                // removed. Other indexes are ignored.
                switch (mosaic.index) {
                    case 0:
                        MosaicTimeAxisPresenter.this.addRangeItem(mosaic.mosaicClip);
                        return;
                    case 2:
                        MosaicTimeAxisPresenter.this.removeItem(mosaic.mosaicClip);
                        return;
                    default:
                        return;
                }
            }
        });
        getContext2().callbacks.register(new Presenter<MosaicHolder>() {
            @Override
            public void onEvent(MosaicHolder selection) {
                MosaicTimeAxisPresenter.this.selectItem(selection.mosaicClip);
            }
        });
    }

    private void updateContainerWidth() {
        int screenWidth = ScreenUtils.getScreenWidth();
        // Example: a 1080 px screen and a 20 px thumb give 520 px of padding on each side, so the
        // container becomes the frame width plus 1080 px and the frame strip can scroll fully past
        // the screen centre in both directions.
        int horizontalPadding = screenWidth / 2 - RANGE_THUMB_WIDTH;
        this.timeAxisContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        this.timeAxisContainer.getLayoutParams().width = getFrameWidth() + screenWidth;
    }

    void selectItem(MosaicDrawable mosaic) {
        int childCount = this.timeAxisContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.timeAxisContainer.getChildAt(i);
            // Compares by identity with the tag set in createRangeItem. For a null argument, as
            // posted on play or when the selected bar is clicked, every bar tagged with a drawable
            // is deselected.
            child.setSelected(child.getTag() == mosaic);
        }
    }

    void removeItem(MosaicDrawable mosaic) {
        int childCount = this.timeAxisContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.timeAxisContainer.getChildAt(i);
            // Only the first matching child is removed. Returning right away also stops the loop
            // before it uses a childCount made stale by the removal.
            if (child.getTag() == mosaic) {
                this.timeAxisContainer.removeView(child);
                return;
            }
        }
    }

    void addRangeItem(MosaicDrawable mosaic) {
        RangeSeekBarLayout item = createRangeItem(mosaic);
        item.setHorizontalScrollView(this.timeAxisScrollView);
        item.setOnRangeDragListener(new MosaicRangeListener(item, getModel().clipResult) {
            @Override
            protected double positionAt(int left) {
                // Inverse of timeToPixel: with a 1000 px frame width and a 10 s duration, left =
                // 250 gives 2.5 s.
                return (MosaicTimeAxisPresenter.this.getComputedDuration() * ((double) left))
                        / ((double) MosaicTimeAxisPresenter.this.getFrameWidth());
            }

            @Override
            protected void moveLeftThumb(int left) {
                MosaicTimeAxisPresenter.this.timeAxisScrollView.scrollTo(left, 0);
            }

            @Override
            protected void setProgress(double position) {
                MosaicTimeAxisPresenter.this.getContext2().mediaEdit.seekTo(position);
                // The MosaicStub makes MosaicViewPresenter2 push the current actions to its helper
                // again.
                MosaicTimeAxisPresenter.this.getContext2().callbacks.post(new MosaicStub());
            }
        });
        // The item spans the whole padded container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
        layoutParams.topMargin = MARGIN_VERTICAL;
        layoutParams.bottomMargin = MARGIN_VERTICAL;
        // Index 0 puts the newest bar first in the container. Selecting it right after makes it
        // the only highlighted bar.
        this.timeAxisContainer.addView(item, 0, layoutParams);
        selectItem(mosaic);
    }

    private RangeSeekBarLayout createRangeItem(MosaicDrawable mosaic) {
        RangeSeekBarLayout layout = (RangeSeekBarLayout) ViewUtils.inflateView(getAndroidContext(), R.layout.video_edit_mosaic_range_item);
        layout.setTag(mosaic);
        RelativeLayout.LayoutParams leftThumbLP = (RelativeLayout.LayoutParams) ((RangeThumbView) layout.findViewById(R.id.left_thumb_view)).getLayoutParams();
        RelativeLayout.LayoutParams rightThumbLP = (RelativeLayout.LayoutParams) ((RangeThumbView) layout.findViewById(R.id.right_thumb_view)).getLayoutParams();
        // Both thumb margins come from clamped times. Example: with a 1000 px frame width and a 10
        // s duration, a start of 2 s gives a 200 px left margin and an end of 6 s gives a 400 px
        // right margin (10 − 6 = 4 s).
        leftThumbLP.setMarginStart(timeToPixel(ClipTimeUtils.clampToTimeline(mosaic.getStartTime(), getModel().editorProject, getModel().clipResult)));
        rightThumbLP.setMarginEnd(timeToPixel(getComputedDuration() - ClipTimeUtils.clampToTimeline(mosaic.getEndTime(), getModel().editorProject, getModel().clipResult)));
        styleRangeItem(layout);
        return layout;
    }

    private void styleRangeItem(View mosaic) {
        View contentView = mosaic.findViewById(R.id.content_view);
        contentView.setVisibility(View.VISIBLE);
        Drawable unselectedDrawable = DesignDrawables.twoColorStroke(R.color.color_ffffff, R.color.color_ff9656, BORDER_WIDTH, 0);
        // The selected state draws a filled rounded rectangle. Any other state uses the two-colour
        // stroke.
        contentView.setBackground(DesignDrawables.checkableStateOptional(
                DesignDrawables.roundRectFillResource(R.color.color_ff9656, OUTLINE_WIDTH), unselectedDrawable, false, false));
        // The listener sits on the inner content view but reads selection and tag from the outer
        // bar passed in as mosaic.
        contentView.setOnClickListener(v -> onItemClick(mosaic, v));
    }

    private void onItemClick(View mosaic, View v) {
        // Pausing first keeps playback from running while the selection is changing.
        getContext2().mediaEdit.pause();
        // Clicking the selected item clears the selection
        MosaicDrawable next = mosaic.isSelected() ? null : (MosaicDrawable) mosaic.getTag();
        getContext2().callbacks.post(new MosaicHolder(next));
    }

    private int timeToPixel(double time) {
        // Truncates toward zero: 2.5 s on a 1000 px frame over 10 s gives 250 px.
        return (int) ((((double) getFrameWidth()) * time) / getComputedDuration());
    }
}
