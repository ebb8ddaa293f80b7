package com.dalrario.kwik.detail.presenter2;

import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.flag.DisplayFlags;
import com.dalrario.kwik.detail.widget.TouchPositionTracker;
import com.dalrario.kwik.util.DoubleTapListener;

/*
 * 详情页点赞、播放、暂停事件的子处理器
 */
public class ActionPresenter extends DetailPresenter {
    private DoubleTapListener gestureHelper;
    private TouchPositionTracker actionView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        actionView = new TouchPositionTracker(getView());
        // A single tap toggles playback. A double tap posts mode 2 and a triple tap posts mode 3,
        // both carrying the tracker's last touch position.
        gestureHelper = new DoubleTapListener(new DoubleTapListener.TapCallback() {
            @Override
            public void onClick(View v) {
                togglePlayState();
            }

            @Override
            public void onDoubleTap(View v) {
                FeedDownloadStats.reportLikeDoubleTap(getModel());
                getContext2().eventBus.post(new DisplayFlags(2, actionView.getLastX(), actionView.getLastY()));
            }

            @Override
            public void onTripleTap(View v) {
                getContext2().eventBus.post(new DisplayFlags(3, actionView.getLastX(), actionView.getLastY()));
            }
        });
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            // The view's click is forwarded to the tap helper, which decides between single,
            // double and triple taps. It is set only on the first bind.
            getView().setOnClickListener(v -> gestureHelper.onClick(getView()));
        }
    }

    void togglePlayState() {
        // Taps are ignored when the context is gone, the activity is paused, or the view pager is
        // not at its first page.
        if (getContext2() == null || getContext2().activity.isPaused() || !getContext().isViewPagerAtFirst()) {
            return;
        }

        boolean playing = getContext2().player.isPlaying();
        if (playing) {
            FeedDownloadStats.reportPauseClick(this.getModel());
        } else {
            FeedDownloadStats.reportResumeClick(this.getModel());
        }
        // This posts the state before the toggle. Subscribers act on it.
        getContext2().eventBus.post(new DisplayFlags(playing));
    }
}
