/*
 * Scrolls the comment list back to the top when a new top-level comment is added to this
 * presenter's recycler fragment. It learns of additions from FeedRequest events on EventBus and
 * registers while its view is bound.
 */
package com.dalrario.kwik.detail.comment.presenter;

import com.dalrario.kwik.detail.comment.fragment.CommentConfig;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentRefreshSubscriber extends Presenter<Feed, CommentConfig> {

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedRequest request) {
        // The null check covers events that arrive before a model is bound; events for other
        // fragments are ignored by reference.
        if (getContext2() == null || getContext2().recyclerFragment != request.fragment) {
            return;
        }
        // scroll back to the top when a top-level comment was added
        if (request.type == 1 && !request.comment.isSubComment()) {
            // Scrolling happens whether or not hot comments sit above the new one.
            getContext2().recyclerFragment.getRecyclerView().scrollToPosition(0);
        }
    }
}
