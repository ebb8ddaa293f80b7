/*
 * Keeps the time axis scroll position and the player's time in step in both directions. During
 * playback, time updates scroll the axis. While playback is paused, user scrolling seeks the
 * player, and the start of a scroll pauses playback. The scroll listener is attached once, after
 * the first layout, when the width is known. The playback listener is removed in onDestroy.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.widget.CustomHorizontalScrollView;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class TimeAxisScrollPresenter extends MosaicBasePresenter {
    CustomHorizontalScrollView timeAxisScrollView;
    private MediaEditor.EditSessionListener playbackListener = new MediaEditor.EditSessionListener() {
        @Override
        public void onTimeUpdate(PreviewPlayer player, double time) {
            super.onTimeUpdate(player, time);
            // Updates can arrive after destroy. The guard stops them from scrolling a view that is
            // no longer in use.
            if (!TimeAxisScrollPresenter.this.isDestroyed()) {
                int dstX = TimeAxisScrollPresenter.this.timeToPixel(time);
                // Scrolling only while playing leaves user drags and seeks made while paused as
                // they are.
                if (player.isPlaying()) {
                    TimeAxisScrollPresenter.this.timeAxisScrollView.scrollTo(dstX, 0);
                }
            }
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.timeAxisScrollView = (CustomHorizontalScrollView) findView(R.id.time_axis_scroll_view);
    }

    @Override
    protected void onModelBound(MosaicEditState mosaicEditState, MosaicEditContext editContext) {
        super.onModelBound(mosaicEditState, editContext);
        this.timeAxisScrollView.setVisibility(View.VISIBLE);
        this.timeAxisScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout listener removes itself, so this setup runs once, on the first
                // layout.
                TimeAxisScrollPresenter.this.timeAxisScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Scrolls to the player's current time before the scroll listener exists, so this
                // first scroll does not trigger a seek.
                TimeAxisScrollPresenter.this.timeAxisScrollView.scrollTo(TimeAxisScrollPresenter.this.timeToPixel(TimeAxisScrollPresenter.this.getContext2().mediaEdit.getPlayer().getCurrentTime()), 0);
                TimeAxisScrollPresenter.this.timeAxisScrollView.addOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int scrollX, int scrollY) {
                        // Scrolls made by the playback listener happen while playing, and this
                        // check keeps them from seeking the player back to the same time.
                        if (!TimeAxisScrollPresenter.this.getContext2().mediaEdit.isPlaying()) {
                            TimeAxisScrollPresenter.this.getContext2().mediaEdit.seekTo(TimeAxisScrollPresenter.this.pixelToTime(scrollX));
                        }
                    }

                    @Override
                    public void onScrollStart() {
                        TimeAxisScrollPresenter.this.getContext2().mediaEdit.pause();
                    }
                });
            }
        });
        getContext2().mediaEdit.addListener(this.playbackListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContext2().mediaEdit.removeListener(this.playbackListener);
    }

    int timeToPixel(double time) {
        // With a 1000 px frame width and a 10 s duration, 2.5 s gives 250 px. pixelToTime below is
        // the exact inverse before truncation.
        return (int) ((((double) getFrameWidth()) * time) / getComputedDuration());
    }

    double pixelToTime(int pixel) {
        return (getComputedDuration() * ((double) pixel)) / ((double) getFrameWidth());
    }
}
