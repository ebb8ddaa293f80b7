/*
 * Shows a horizontally scrolling row of aspect-ratio choices, led by an icon that clears the
 * choice, and reports which one the user picks. populateRatios rebuilds the row inside a single
 * LinearLayout: it computes the margins first, then adds the icon, then one labelled tile per
 * ratio. Each tile carries its ratio as its view tag, and selectedRatio holds the current choice,
 * which refreshSelection uses to mark the matching children as selected. Clicks update
 * selectedRatio and notify the listener, while setSelectedRatio changes it without notifying.
 */
package com.dalrario.kwik.edit.video.background.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.MathUtils;
import com.dalrario.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RatioSelectView extends HorizontalScrollView {
    private static final int cornerRadius = DensityUtils.dpToPx(5.0F);
    private static final int textSize = DensityUtils.dpToPx(10.0F);
    private static final int iconPadding = DensityUtils.dpToPx(14.0F);
    private static final int edgeMargin = DensityUtils.dpToPx(16.0F);
    private static final int itemMargin = DensityUtils.dpToPx(8.0F);
    private LinearLayout container;
    /**
     * Gap before the first item and after the last one; innerMargin is the gap between neighbours.
     * computeMargins sets both, and the view builders read them.
     */
    private int outerMargin;
    private int innerMargin;
    OnRatioChangedListener listener;
    /**
     * Null means nothing is chosen, which highlights the clear icon because the icon has no tag.
     */
    VideoBackgroundRatioResource selectedRatio;

    public RatioSelectView(final Context context) {
        this(context, null);
    }

    public RatioSelectView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioSelectView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setGravity(Gravity.BOTTOM);
        this.container.setBaselineAligned(false);
        this.container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The container is the only child of this scroll view, so all items scroll together.
        this.addView(this.container);
    }

    private static String formatRatio(final VideoBackgroundRatioResource ratio) {
        final int gcd = MathUtils.gcd(ratio.mWidth, ratio.mHeight);
        // Reduces the dimensions to lowest terms, e.g. 1080 by 1920 has gcd 120 and gives "9:16".
        return (ratio.mWidth / gcd) + ":" + (ratio.mHeight / gcd);
    }

    /**
     * Does not call the listener; only the highlighted state changes.
     */
    public void setSelectedRatio(final VideoBackgroundRatioResource selectedRatio) {
        this.selectedRatio = selectedRatio;
        this.refreshSelection();
    }

    public void populateRatios(final VideoBackgroundRatioResource disableRatio,
            final List<VideoBackgroundRatioResource> ratioList) {
        this.container.removeAllViews();
        // An empty or null list leaves the row empty, without even the clear icon.
        if (CollectionUtils.isEmpty(ratioList)) {
            return;
        }
        final List<VideoBackgroundRatioResource> list = new ArrayList<>();
        // The clear item is counted here only for spacing; it becomes the icon, not a ratio tile.
        list.add(disableRatio);
        list.addAll(ratioList);
        // Must run before the views are created, because their layout params copy the margins.
        this.computeMargins(list);
        this.container.addView(this.createDisabledIcon(disableRatio));
        for (int i = 0; i < ratioList.size(); ++i) {
            this.container.addView(this.createRatioView(ratioList.get(i), i == ratioList.size() - 1));
        }
        this.refreshSelection();
    }

    // Spreads the items over the screen width, keeping at least itemMargin between them.
    private void computeMargins(final List<VideoBackgroundRatioResource> list) {
        this.outerMargin = edgeMargin;
        this.innerMargin = itemMargin;
        int width = 0;
        for (final VideoBackgroundRatioResource item : list) {
            width += DensityUtils.dpToPx(item.mWidth);
        }
        // The list holds at least two items here, so the divisor is never zero. For example, with
        // a 1080 px screen, items totalling 800 px and edge margins of 48 px each, the four gaps
        // between five items give (1080 - 800 - 96) / 4 = 46 px.
        final int technicalMargin = (ScreenUtils.getScreenWidth() - width - edgeMargin * 2) / (list.size() - 1);
        // When the items are wider than the screen, the result is small or negative, so itemMargin
        // acts as the floor and the row scrolls instead.
        this.innerMargin = (technicalMargin >= itemMargin) ? technicalMargin : itemMargin;
    }

    private ImageView createDisabledIcon(final VideoBackgroundRatioResource item) {
        final ImageView view = new ImageView(this.getContext());
        view.setBackground(DesignDrawables
                .pressableTintedStates(R.color.color_ffffff_alpha_12, 0, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, false, true));
        view.setImageResource(R.drawable.ic_universal_disable);
        view.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(this::onIconClicked);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(item.mWidth), DensityUtils.dpToPx(item.mHeight));
        params.leftMargin = this.outerMargin;
        params.rightMargin = this.innerMargin;
        view.setLayoutParams(params);
        return view;
    }

    private void onIconClicked(final View view) {
        // The icon has no tag, so this returns when nothing was selected, and only a real
        // selection gets cleared.
        if (Objects.equals(view.getTag(), this.selectedRatio)) {
            return;
        }
        this.selectedRatio = null;
        if (this.listener != null) {
            // Null tells the listener that the ratio was cleared.
            this.listener.onRatioChanged(null);
        }
        this.refreshSelection();
    }

    private TextView createRatioView(final VideoBackgroundRatioResource item,
            final boolean last) {
        final TextView view = new TextView(this.getContext());
        view.setBackground(DesignDrawables
                .pressableTintedStates(R.color.color_ffffff_alpha_12, R.color.color_ff6000, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, false, true));
        view.setTextColor(ColorStateLists
                .getColorStateListFromResources(R.color.color_ffffff, R.color.color_ffffff,
                        R.color.color_main_contrast_color, R.color.color_main_contrast_color,
                        R.color.color_main_contrast_color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setGravity(Gravity.CENTER);
        view.setText(formatRatio(item));
        // Click handling and refreshSelection compare this tag against selectedRatio.
        view.setTag(item);
        view.setOnClickListener(this::onRatioClicked);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(item.mWidth), DensityUtils.dpToPx(item.mHeight));
        // Only the last tile gets the edge margin, mirroring the icon's left margin at the start
        // of the row.
        params.rightMargin = last ? this.outerMargin : this.innerMargin;
        view.setLayoutParams(params);
        return view;
    }

    private void onRatioClicked(final View view) {
        if (Objects.equals(view.getTag(), this.selectedRatio)) {
            return;
        }
        this.selectedRatio = (VideoBackgroundRatioResource) view.getTag();
        if (this.listener != null) {
            this.listener.onRatioChanged(this.selectedRatio);
        }
        this.refreshSelection();
    }

    void refreshSelection() {
        for (int i = 0; i < this.container.getChildCount(); ++i) {
            final View view = this.container.getChildAt(i);
            // Objects.equals lets the untagged icon match a null selection, so exactly the icon is
            // selected when nothing is chosen.
            view.setSelected(
                    Objects.equals((VideoBackgroundRatioResource) view.getTag(), this.selectedRatio));
        }
    }

    public void setOnRatioChangedListener(final OnRatioChangedListener listener) {
        this.listener = listener;
    }

    public interface OnRatioChangedListener {
        /**
         * Receives the newly chosen ratio, or null when the clear icon was pressed.
         */
        void onRatioChanged(final VideoBackgroundRatioResource item);
    }


}
