/*
 * A texture preview view for the video editor that can hold a fixed width-to-height ratio.
 * setRatio stores the ratio, resets any fixed layout size to wrap content and requests a new
 * layout. onMeasure then works out the side the parent leaves open from the ratio, or uses the
 * default measurement when no ratio is set.
 */
package com.dalrario.kwik.edit.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.view.ViewGroup;
import com.kwai.video.editorsdk2.PreviewTextureView;

import java.util.ArrayList;
import java.util.List;

public class VideoEditPlayerView extends PreviewTextureView {
    private List<Object> items = new ArrayList();
    /**
     * Width divided by height; the default 0 means no ratio is applied.
     */
    private float ratio;

    public VideoEditPlayerView(Context context) {
        this(context, null);
    }

    public VideoEditPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        if (getLayoutParams() != null) {
            // Fixed layout sizes do not override the ratio computed in onMeasure.
            getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }

    // Sizes the view so that width / height matches the ratio, where the measure specs allow it.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Returning early here also keeps the divisions by ratio further down from ever dividing
        // by zero.
        if (this.ratio == 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int widthSpecSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // When both sides are fixed by the parent, both are kept and the ratio is ignored.
        if (heightSpecMode == MeasureSpec.EXACTLY && widthSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            // Height fixed, width derived and rounded: height 1080 at ratio 0.5625 gives 607.5 +
            // 0.5, truncated to 608.
            widthSpecSize = (int) ((((float) heightSpecSize) * this.ratio) + 0.5f);
            height = heightSpecSize;
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            // Width fixed, height derived: width 1080 at ratio 0.5625 gives 1920 + 0.5, truncated
            // to 1920.
            height = (int) ((((float) widthSpecSize) / this.ratio) + 0.5f);
        } else if (((float) widthSpecSize) > ((float) heightSpecSize) * this.ratio) {
            widthSpecSize = (int) ((((float) heightSpecSize) * this.ratio) + 0.5f);
            height = heightSpecSize;
        } else {
            height = (int) ((((float) widthSpecSize) / this.ratio) + 0.5f);
        }
        // Both sides go to the parent as EXACTLY so the base class keeps the sizes computed here.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
