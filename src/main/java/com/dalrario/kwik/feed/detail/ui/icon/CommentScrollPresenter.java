/*
 * Scrolls the page's outer NestedScrollView so the comment recycler reaches the top when a
 * FeedRequest of type 1 arrives for this presenter's detail fragment. It registers with EventBus
 * once the views are found and unregisters on destroy.
 */
package com.dalrario.kwik.feed.detail.ui.icon;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.holder.FeedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentScrollPresenter extends FeedPlayerPresenter {

    private NestedScrollView scrollView;
    private RecyclerView recyclerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.scrollView = (NestedScrollView) this.findView(R.id.feed_scroll_view);
        this.recyclerView = (RecyclerView) this.findView(R.id.recycler_view);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedRequest request) {
        // Compared by identity, so only the detail fragment this presenter belongs to reacts.
        if (this.getDetailFragment() != request.fragment) {
            return;
        }

        if (request.type == 1) {
            // getY is the recycler's top within the scroll content; a value of 600 px scrolls that
            // point to the top of the viewport.
            this.scrollView.scrollTo(0, (int) this.recyclerView.getY());
        }
    }
}
