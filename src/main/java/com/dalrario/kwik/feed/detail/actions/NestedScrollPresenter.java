/*
 * Moves the feed detail page's nested parent layout in response to CountHolder events. A count of
 * 1 scrolls it to the top, and a count of 0 scrolls it to the bottom and shows the comment layout.
 * The presenter registers itself with the player context's touchHelper on each feed bind and
 * unregisters on unbind.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.state.CountHolder;
import com.dalrario.kwik.feed.view.FeedNestedParentLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NestedScrollPresenter extends FeedPlayerPresenter {

    FeedNestedParentLayout nestedParent;

    ViewGroup commentLayout;


    @Override
    protected void onViewBound() {
        super.onViewBound();
        nestedParent = (FeedNestedParentLayout) findView(R.id.nested_parent);
        commentLayout = findView(R.id.comment_layout);
    }

    @Override
    protected void onBindFeed(FeedWrapper feedWrapper, PlayerContext playerContext) {
        super.onBindFeed(feedWrapper, playerContext);
        getContext2().touchHelper.register(this);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // The context is null-checked here although onBindFeed uses it directly, so unbinding
        // after the context is gone skips the unregister.
        if (getContext2() != null) {
            getContext2().touchHelper.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountHolder countHolder) {
        // Events that arrive before onViewBound, while the layout is still null, are dropped.
        if (nestedParent == null) {
            return;
        }
        // Any other count value does nothing. The comment layout is only ever made visible here,
        // never hidden.
        if (countHolder.count == 1) {
            nestedParent.scrollToTop();
        }
        if (countHolder.count == 0) {
            nestedParent.scrollToBottom();
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext playerContext) {
        super.onModelBound(model, playerContext);
    }
}
