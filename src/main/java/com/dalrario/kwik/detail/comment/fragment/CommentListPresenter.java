/*
 * Keeps a feed's comment count in step with the comment list. The presenter observes the recycler
 * fragment's page loader. After each load finishes, it takes the larger of the stored count and
 * the number of visible items, writes that back to the feed and posts CommentCountChangedEvent. It
 * shows the empty tips when the result is zero.
 */
package com.dalrario.kwik.detail.comment.fragment;

import com.dalrario.kwik.detail.comment.CommentDataSource;
import com.dalrario.kwik.detail.comment.event.CommentCountChangedEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.networking.page.PageCallback;

import org.greenrobot.eventbus.EventBus;

public class CommentListPresenter extends Presenter<Feed, CommentConfig>
        implements PageCallback {
    @Override
    protected void onModelBound(Feed model, CommentConfig context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            // Registered only on the first bind so the observer is not added twice; onDestroy
            // removes it.
            context.recyclerFragment.getPageLoader().registerObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContext2().recyclerFragment.getPageLoader().unregisterObserver(this);
    }

    void refreshCommentCount(Feed feed) {
        // Assumes the page loader is a CommentDataSource; any other type throws
        // ClassCastException.
        CommentDataSource pageList = (CommentDataSource) getContext2().recyclerFragment.getPageLoader();
        int currentCount = FeedUtils.getCommentCount(feed);
        int derivedCount = pageList.countVisible();
        // Taking the maximum means a partly loaded list never lowers the count. Example: the feed
        // says 12 and 5 are visible, so 12 stays. If the feed says 0 and 3 are loaded, 3 is
        // written.
        int realCount = Math.max(currentCount, derivedCount);
        FeedUtils.setCommentCount(feed, realCount);
        EventBus.getDefault().post(new CommentCountChangedEvent(getContext2().recyclerFragment, feed));
        // Empty tips appear only when both the stored and the derived counts are zero or less.
        if (realCount <= 0) {
            getContext2().recyclerFragment.getTipsHelper().showEmpty();
        }
    }

    @Override
    public void onStartLoading(boolean active, boolean empty) {

    }

    @Override
    public void onError(boolean offline, Throwable error) {

    }

    @Override
    public void onFinishLoading(boolean offline, boolean empty) {
        // Every finished load, first page or later, reconciles the count again.
        refreshCommentCount(getModel());
    }
}
