/*
 * Builds one seek-bar track per sticker inside a container and keeps the tracks in step with
 * events from the shared event bus. When the model is bound, it registers for events, adds a track
 * for each sticker in the model and listens for scroll stops; onDestroy removes both. Each track
 * is inflated, its two thumbs are placed by converting the sticker's start and end times into
 * pixel margins, it is styled by sticker kind, and it is tagged with its sticker so later
 * refreshes and drags can find it. Thumb drags go to StickerRangeDragListener, which calls back
 * here to convert positions, seek the editor and scroll the view.
 */
package com.dalrario.kwik.sticker.time.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.time.event.RangeChangeEvent;
import com.dalrario.kwik.sticker.time.event.RefreshEvent;
import com.dalrario.kwik.sticker.time.event.ScrollStateEvent;
import com.dalrario.kwik.sticker.time.event.SelectionEvent;
import com.dalrario.kwik.sticker.time.frame.RangeSeekBarLayoutFactory;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisPresenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;
import com.dalrario.kwik.sticker.time.widget.RangeThumbView;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.CustomHorizontalScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RangeTrackPresenter extends TimeAxisPresenter {
    /**
     * These sizes are converted from dp once, when the class loads, and every track uses them.
     */
    private static final int itemBottomMargin;
    private static final int itemHeight;
    private static final int strokeWidth;
    private static final int cornerRadius;

    static {
        itemBottomMargin = DensityUtils.dpToPx(16f);
        itemHeight = DensityUtils.dpToPx(32f);
        strokeWidth = DensityUtils.dpToPx(1f);
        cornerRadius = DensityUtils.dpToPx(2f);
    }

    /**
     * Holds only tracks, because onEvent(RefreshEvent) casts every child to RangeSeekBarLayout.
     */
    private LinearLayout rangeContainer;
    private CustomHorizontalScrollView scrollView;
    /**
     * When a user scroll stops, posts a not-scrolling event, the same event scrollToPosition posts
     * after its delay.
     */
    private CustomHorizontalScrollView.OnScrollListener scrollListener = new CustomHorizontalScrollView.OnScrollListener() {


        @Override
        public void onScrollStopped() {
            getContext2().eventBus.post(new ScrollStateEvent(false));
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        rangeContainer = (LinearLayout) findView(R.id.range_seekbar_container);
        scrollView = (CustomHorizontalScrollView) findView(R.id.time_axis_scroll_view);
    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        // Stops touches from being split across children, so two tracks can't receive separate
        // pointers at the same time.
        rangeContainer.setMotionEventSplittingEnabled(false);
        // Registers with the event bus only while isModelBound reports false, so the same
        // subscriber is not registered a second time.
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }
        // addRange inserts each track at index 0, so the last sticker in the list becomes the
        // first child.
        for (Sticker sticker : model.stickers) {
            addRange(sticker);
        }
        scrollView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are removed here, so later scroll callbacks and bus events no longer reach this
        // presenter.
        scrollView.removeOnScrollListener(scrollListener);
        getContext2().eventBus.unregister(this);
    }

    /**
     * Runs on the main thread because every branch changes views. Type codes other than the three
     * handled here are ignored. The add branch reads only the sticker, and the remove branch
     * accepts a null layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RangeChangeEvent event) {
        // 0: add, 1: rebind, 2: remove
        switch (event.type) {
            case 0:
                addRange(event.sticker);
                break;
            case 1:
                bindRangeContent(event.layout, event.sticker);
                break;
            case 2:
                removeRange(event.layout, event.sticker);
                break;
        }
    }

    /**
     * Rebinds the content of every sticker track
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Reads each track's sticker back from its tag, so text or icon changes appear without
        // rebuilding tracks or moving thumbs.
        for (int i = 0; i < rangeContainer.getChildCount(); i++) {
            RangeSeekBarLayout layout = (RangeSeekBarLayout) rangeContainer.getChildAt(i);
            bindRangeContent(layout, (Sticker) layout.getTag(R.id.sticker_tag));
        }
    }

    /**
     * Add new sticker track
     */
    private void addRange(final Sticker sticker) {
        final RangeSeekBarLayout layout = createRange(sticker);
        layout.setSelected(false);
        layout.setHorizontalScrollView(scrollView);
        // The listener gets the sticker canvas and the clip. Its three hooks lead back into this
        // presenter for position-to-time conversion, scrolling after release, and seeking the
        // video editor.
        layout.setOnRangeDragListener(new StickerRangeDragListener(layout, (StickerView) getView()
                .findViewById(R.id.sticker_view), getModel().clip) {

            @Override
            protected double positionToTime(int position) {
                return RangeTrackPresenter.this.positionToTime(position);
            }

            @Override
            protected void onRangeScroll(int position) {
                // A release can arrive after the presenter is destroyed; returning early then
                // avoids posting events and scrolling a torn-down view.
                if (isDestroyed()) {
                    return;
                }
                getContext2().isPreview = true;
                scrollToPosition(position);
            }

            @Override
            protected void setTime(double time) {
                getVideoEditor().seekTo(time);
            }
        });
        // The height given here is 0 and is replaced by itemHeight two lines below; the width
        // fills the container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, 0);
        layoutParams.bottomMargin = itemBottomMargin;
        layoutParams.height = itemHeight;
        rangeContainer.addView(layout, 0, layoutParams);
    }

    private void scrollToPosition(int position) {
        // The scroll-start event is posted at once, and the end event follows on a fixed 250 ms
        // timer rather than on a signal from the scroll itself.
        scrollView.smoothScrollTo(position, 0);
        getContext2().eventBus.post(new ScrollStateEvent(true));
        scrollView.postDelayed(this::notifyScrollEnd, 250L);
    }

    private void notifyScrollEnd() {
        getContext2().eventBus.post(new ScrollStateEvent(false));
    }

    /**
     * Create sticker track and style it
     */
    private RangeSeekBarLayout createRange(final Sticker sticker) {
        RangeSeekBarLayout layout = (RangeSeekBarLayout) ViewUtils.inflateView(getAndroidContext(), R.layout.sticker_range_item);

        RangeThumbView leftThumb = layout.findViewById(R.id.left_thumb_view);
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftThumb.getLayoutParams();
        // The start time is first mapped by timeToPixels and then scaled by timeToPosition,
        // trackWidth × value / timelineScale. With a content width of 1000 and a scale of 2000, a
        // mapped value of 500 gives a start margin of 250.
        leftParams.setMarginStart(timeToPosition(timeToPixels(sticker.getStartTime())));

        RangeThumbView rightThumb = layout.findViewById(R.id.right_thumb_view);
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightThumb.getLayoutParams();
        // The end margin is measured from the right: the scale minus the mapped end time, scaled
        // the same way. With the numbers above and a mapped end of 1500, 2000 − 1500 = 500 gives
        // an end margin of 250.
        rightParams.setMarginEnd(timeToPosition(getTimelineScale() - timeToPixels(sticker.getEndTime())));
        // Binding also sets the sticker tag, which drags and refreshes read later.
        styleRange(layout, sticker);
        bindRangeContent(layout, sticker);
        return layout;
    }

    private void styleRange(RangeSeekBarLayout layout, Sticker sticker) {
        int colorId;
        View content;
        // Only TextStickerDrawable counts as text; every other sticker gets the icon colour and
        // the icon content view.
        if (sticker instanceof TextStickerDrawable) {
            colorId = R.color.color_6b85df;
            content = layout.findViewById(R.id.text_content_view);
        } else {
            colorId = R.color.color_ff9656;
            content = layout.findViewById(R.id.icon_content_view);
        }
        Drawable drawable = DesignDrawables.twoColorStroke(
                R.color.color_ffffff, colorId, strokeWidth, 0);
        Drawable fill = DesignDrawables.roundRectFillResource(colorId, cornerRadius);
        // The fill and the stroke share one colour resource and are combined into a single
        // state-dependent background.
        content.setBackground(DesignDrawables.checkableStateOptional(fill, drawable, false, false));
        // A click on the content view toggles the whole track's selection.
        content.setOnClickListener(view -> onRangeClicked(layout, view));
    }

    /**
     * Toggle sticker track selection
     */
    private void onRangeClicked(RangeSeekBarLayout layout, View view) {
        // Selection is not changed here. The event carries the inverse of the current state, and
        // whoever handles SelectionEvent applies it.
        getContext2().eventBus.post(new SelectionEvent(layout, !layout.isSelected()));
    }

    /**
     * Remove sticker track
     */
    private void removeRange(RangeSeekBarLayout layout, Sticker sticker) {
        // A RangeChangeEvent may leave the layout null. The track is then looked up by its
        // sticker, and if none matches, nothing is removed.
        if (layout == null) {
            layout = RangeSeekBarLayoutFactory.findLayout(rangeContainer, sticker);
        }
        if (layout != null) {
            rangeContainer.removeView(layout);
        }
    }

    private void bindRangeContent(RangeSeekBarLayout layout, Sticker sticker) {
        // Only the content view for this sticker's kind is made visible. Any non-text sticker must
        // be an IconSticker for the cast below.
        if (sticker instanceof TextStickerDrawable) {
            TextView textView = layout.findViewById(R.id.text_content_view);
            textView.setVisibility(View.VISIBLE);
            TextStickerDrawable textSticker = (TextStickerDrawable) sticker;
            textView.setText(textSticker.getText());
            textView.setTextColor(textSticker.getTextColor());
            textView.setTypeface(textSticker.getTypeface());
        } else {
            ImageView imageView = layout.findViewById(R.id.icon_content_view);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(((IconSticker) sticker).getDrawable());
        }
        // onDragStarted and onEvent(RefreshEvent) both read this tag to find the track's sticker.
        layout.setTag(R.id.sticker_tag, sticker);
    }

    /**
     * Reverses timeToPosition: timelineScale × position / trackWidth. With a width of 1000 and a
     * scale of 2000, position 250 gives 500.0. A content width of 0 makes this double division
     * give infinity or NaN instead of throwing.
     */
    private double positionToTime(int position) {
        double timelineScale = getTimelineScale();
        double trackWidth = getTrackWidth();
        return timelineScale * (double) position / trackWidth;
    }

    /**
     * The int cast truncates toward zero, so a round trip through positionToTime can lose a
     * fraction of a pixel.
     */
    private int timeToPosition(double time) {
        double trackWidth = getTrackWidth();
        double timelineScale = getTimelineScale();
        return (int) (trackWidth * time / timelineScale);
    }

    /**
     * Read from the shared context's adapter on every call, so it reflects the current content
     * width.
     */
    private int getTrackWidth() {
        return getContext2().adapter.getContentWidth();
    }
}
