/*
 * Turns thumb drags on one sticker track into new start or end times for that sticker.
 * onDragStarted takes a snapshot of the track's tagged sticker and its times. Each onRangeChanged
 * then converts the dragged thumb's position to a time, seeks through setTime, and moves only the
 * dragged edge, while the other edge keeps its snapshot value. On release it asks the subclass to
 * scroll to the dragged edge, and subclasses supply the conversion, seeking and scrolling.
 */
package com.dalrario.kwik.sticker.time.ui;

import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;
import com.dalrario.kwik.sticker.util.StickerEffects;

public abstract class StickerRangeDragListener implements RangeSeekBarLayout.RangeDragListener {
    private final RangeSeekBarLayout rangeLayout;
    private final StickerView stickerView;
    private final VideoClipResult clipResult;

    /**
     * Set by onDragStarted, which must run before any onRangeChanged call.
     */
    private Sticker sticker;
    private double startTime, endTime;

    StickerRangeDragListener(RangeSeekBarLayout rangeLayout, StickerView stickerView, VideoClipResult
            clipResult) {
        this.rangeLayout = rangeLayout;
        this.stickerView = stickerView;
        this.clipResult = clipResult;
    }

    protected abstract double positionToTime(int position);

    protected abstract void setTime(double time);

    protected abstract void onRangeScroll(int position);

    @Override
    public void onDragStarted() {
        sticker = ((Sticker) rangeLayout.getTag(R.id.sticker_tag));
        startTime = sticker.getStartTime();
        endTime = sticker.getEndTime();
    }

    /**
     * Update sticker while thumb view dragging
     */
    @Override
    public void onRangeChanged(int leftPosition, int rightPosition, boolean isLeftThumb) {
        applyDrag(leftPosition, rightPosition, isLeftThumb);
    }

    /**
     * Sync scroll position while thumb view up
     *
     * @param lastLeftPosition the left thumb horizontal scroll position
     * @param rightPosition    the right thumb horizontal scroll position
     * @param fromLeft         drag from left thumb
     */
    @Override
    public void onRangeReleased(int lastLeftPosition, int rightPosition, boolean fromLeft) {
        if (fromLeft) {
            onRangeScroll(lastLeftPosition);
        } else {
            // The right thumb's position is shifted left by the left thumb's width so both thumbs
            // measure time from the same origin.
            onRangeScroll(rightPosition - rangeLayout.getLeftThumbWidth());
        }
    }

    /**
     * Apply sticker time changes while a thumb view is dragged
     */
    private void applyDrag(int leftPosition, int rightPosition, boolean fromLeft) {
        double newTime = computeDragTime(leftPosition, rightPosition, fromLeft);
        setTime(newTime);
        // Seeking uses the clip-relative time, while the canvas and the sticker get the global
        // time that ClipTimeUtils computes.
        double stickerTime = ClipTimeUtils.toGlobalTime(newTime, clipResult);

        stickerView.setCurrentTime(stickerTime);
        if (fromLeft) {
            sticker.setTime(stickerTime, endTime);
        } else {
            sticker.setTime(startTime, stickerTime);
        }
        if (sticker instanceof TextStickerDrawable) {
            StickerEffects.applyTextEffect(stickerView.getTextEffectFilter(), (TextStickerDrawable) sticker);
        }
    }

    /**
     * Compute sticker new time
     */
    private double computeDragTime(int leftPosition, int rightPosition, boolean fromLeft) {
        // The left edge is capped at the snapshot end time, so start can't pass end. The right
        // edge is only floored at 0, not at the start time.
        return fromLeft
                ? Math.min(positionToTime(leftPosition), endTime)
                : Math.max(0, positionToTime(rightPosition - rangeLayout.getLeftThumbWidth()));
    }
}
