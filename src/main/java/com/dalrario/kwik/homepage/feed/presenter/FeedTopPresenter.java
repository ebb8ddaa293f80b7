/*
 * Makes the top area of a feed item tappable. A tap plays the feed in the shared player bridge
 * when the layout flag is on and logs a blank-area click. It also posts a FeedViewState with code
 * 0 and count 1, which FeedCoverPresenter for the same feed turns into a manual video start.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class FeedTopPresenter extends BaseViewHolder<Feed> {
    private View topLayout;
    private final FeedPlayBridge<PagePlayer> feedModule;

    public FeedTopPresenter(FeedPlayBridge<PagePlayer> module) {
        super();
        feedModule = module;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        topLayout = findView(R.id.feed_top_layout);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // Replaced on every bind; the handler reads getModel() at tap time.
        topLayout.setOnClickListener(this::onTopClick);
    }

    private void onTopClick(View v) {
        playInPlayer();
        FeedLogger.logBlankClick(getPosition(), getModel());
        FeedViewState state = new FeedViewState(getModel(), 0);
        state.setCount(1);
        // Posted even when the layout flag is off, so the cover presenter still gets to start a
        // video feed.
        EventBus.getDefault().post(state);
    }

    private void playInPlayer() {
        if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
            int[] location = ViewUtils.getLocationInWindow(getView());
            // Offset the item's top by the status bar height.
            feedModule.play(getModel(), getView().findViewById(R.id.player_layout), location[1] - StatusBarUtils.getStatusBarHeight(getActivity()));
        }
    }

    protected int getPosition() {
        // Key-1 extra, unboxed; a missing value throws.
        return (Integer) getExtra(1);
    }
}
