/*
 * Keeps the first tab of this presenter's PagerSlidingTabStrip showing the feed's comment count.
 * The presenter registers on EventBus on its first model bind and unregisters in onDestroy. Each
 * CommentCountChangedEvent for its own feed makes it read the count from FeedUtils. The count is
 * formatted with NumberFormatter into the comment_count string.
 */
package com.dalrario.kwik.detail.comment.presenter;

import com.dalrario.kwik.app.fragment.tab.widget.DotTextView;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentCountChangedEvent;
import com.dalrario.kwik.detail.comment.fragment.CommentFragmentHolder;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentBinderFactory extends Presenter<Feed, CommentFragmentHolder> {
    private DotTextView countView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // This presenter's view must be a PagerSlidingTabStrip; tab 0 is the count label.
        countView = (DotTextView) ((PagerSlidingTabStrip) getView()).getTabView(0);
    }

    @Override
    protected void onModelBound(Feed model, CommentFragmentHolder context) {
        super.onModelBound(model, context);
        // Registered only on the first bind, so rebinds do not register this subscriber twice.
        if (!isModelBound()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentCountChangedEvent event) {
        // Events for other feeds are ignored; getModel() must be non-null here.
        if (!getModel().equals(event.feed)) {
            return;
        }
        // Reads the count from the event's feed, which posters update before posting.
        updateCount(event.feed);
    }

    void updateCount(Feed feed) {
        int count = FeedUtils.getCommentCount(feed);
        // Skipped when tab 0 did not resolve to a view.
        if (countView != null) {
            String content = ResourceUtils.getFormattedString(R.string.comment_count, NumberFormatter.formatCount(count));
            countView.setText(content);
        }
    }
}
