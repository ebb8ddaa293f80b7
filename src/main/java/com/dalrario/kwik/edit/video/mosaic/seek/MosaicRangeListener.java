/*
 * Turns drags on a RangeSeekBarLayout into a new time range on the MosaicDrawable stored as the
 * bar's tag. A drag start snapshots the drawable's start and end; each move and the release map
 * the dragged thumb's pixel value to a clip position through the subclass's positionAt, show it
 * with setProgress and convert it to global time. Subclasses supply the pixel mapping and the
 * thumb movement.
 */
package com.dalrario.kwik.edit.video.mosaic.seek;

import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;

public abstract class MosaicRangeListener implements RangeSeekBarLayout.RangeDragListener {
    private final RangeSeekBarLayout seekBar;
    private final VideoClipResult clipResult;

    private double startValue;
    private double endValue;

    public MosaicRangeListener(RangeSeekBarLayout seekBar, VideoClipResult clipResult) {
        this.seekBar = seekBar;
        this.clipResult = clipResult;
    }

    @Override
    public void onDragStarted() {
        // The tag must be a MosaicDrawable, and this snapshot must come before any move, or the
        // opposite bound stays at 0.
        MosaicDrawable drawable = (MosaicDrawable) seekBar.getTag();
        startValue = drawable.getStartTime();
        endValue = drawable.getEndTime();
    }

    @Override
    public void onRangeChanged(int leftValue, int rightValue, boolean isLeftDrag) {
        double position = computeProgress(leftValue, rightValue, isLeftDrag);
        setProgress(position);
        updateMosaicRange(isLeftDrag, position);
    }

    @Override
    public void onRangeReleased(int leftValue, int rightValue, boolean isLeftDrag) {
        if (isLeftDrag) {
            moveLeftThumb(leftValue);
        } else {
            int leftThumbWidth = seekBar.getLeftThumbWidth();
            moveLeftThumb(rightValue - leftThumbWidth);
        }
        double position = computeProgress(leftValue, rightValue, isLeftDrag);
        setProgress(position);
        updateMosaicRange(isLeftDrag, position);
    }

    private void updateMosaicRange(boolean isLeftDrag, double position) {
        MosaicDrawable drawable = (MosaicDrawable) seekBar.getTag();
        double time = ClipTimeUtils.toGlobalTime(position, clipResult);
        if (isLeftDrag) {
            // Each side is clamped to the snapshot of the other, e.g. range 2.0–5.0 with the left
            // thumb dragged to 6.0 becomes 5.0–5.0, so start never passes end.
            drawable.setTimeRange(Math.min(time, endValue), endValue);
        } else {
            drawable.setTimeRange(startValue, Math.max(startValue, time));
        }
    }

    private double computeProgress(int leftValue, int rightValue, boolean isLeftDrag) {
        return isLeftDrag ? positionAt(leftValue) : positionAt(rightValue - seekBar.getLeftThumbWidth());
    }

    protected abstract double positionAt(int px);

    protected abstract void setProgress(double position);

    protected abstract void moveLeftThumb(int px);
}
