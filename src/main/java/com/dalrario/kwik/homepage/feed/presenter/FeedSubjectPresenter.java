/*
 * Shows the video duration on feed items that are not image sets, and hides or shows it as
 * FeedViewState events arrive from the event bus. On each bind the view is hidden for image sets;
 * otherwise its compound drawables are cleared and the formatted duration is set. The holder
 * registers when views are bound, guarded against registering twice, and unregisters in onDestroy.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.TimeUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedSubjectPresenter extends BaseViewHolder<Feed> {
    private TextView subjectView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        // The guard matters because EventBus throws when the same subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        subjectView = (TextView) findView(R.id.feed_subject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(model, payload);

        if (FeedUtils.isImageSet(model)) {
            subjectView.setVisibility(View.GONE);
        } else {
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setCompoundDrawables(null, null, null, null);
            // mVideoDuration goes to TimeUtils.formatElapsedTime unchanged.
            subjectView.setText(TimeUtils.formatElapsedTime(getModel().mPhoto.mVideoDuration));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedViewState state) {
        // Hidden only for a state 0 event on this feed when it is a video. Any other event,
        // including one for another feed, makes the view visible; an image set keeps it hidden.
        if (FeedUtils.isImageSet(getModel())) {
            return;
        }
        // Objects.equals accepts nulls, so a null state.feed counts as another feed and shows the
        // view. For example, state 0 for this video hides the view, state 2 for this video shows
        // it, and state 0 for another feed shows it.
        if (!Objects.equals(state.feed, getModel())
                || state.position != 0
                || !FeedUtils.isVideo(getModel())) {
            subjectView.setVisibility(View.VISIBLE);
        } else {
            subjectView.setVisibility(View.GONE);
        }
    }
}
