/*
 * Shares the bound feed either on tap or automatically at bind, when DetailFeedChecks reports type
 * three for the anchor. Before sharing, it looks up the current page's player through the
 * fragment's current view holder. That player is used to log the share and, for ads, to restart
 * playback.
 */
package com.dalrario.kwik.detail.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.PhotoFeedFragment;
import com.dalrario.kwik.detail.ui.titlebar.ShareButtonPresenter;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.preload.DetailFeedChecks;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.feed.PagePlayer;

public class SharePresenter extends ShareButtonPresenter<DetailFeed, DetailHolder> {
    @Override
    protected void onModelBound(DetailFeed feed, DetailHolder holder) {
        super.onModelBound(feed, holder);
        if (DetailFeedChecks.isTypeThree(feed, holder.detail.anchor)) {
            onShareAction();
            // Cleared right after sharing, so the automatic share happens once instead of on every
            // rebind with the same anchor.
            DetailFeedChecks.clearType(holder.detail.anchor);
        }
    }

    @Override
    protected void onShareAction() {
        DetailFeed feed = getModel();
        FeedPlayer player = findFeedHolder();
        // The player is null when the fragment has no current holder; logging and ad restart are
        // then skipped, but sharing still runs.
        if (player != null) {
            FeedDownloadStats.reportShareTo(feed, (PagePlayer) player, 1);
            if (feed.isAd()) {
                player.start();
            }
        }
        ShareLauncher.shareFeed((HostActivity) getAndroidContext(), feed.getFeed());
    }

    private FeedPlayer findFeedHolder() {
        // Assumes the fragment is a PhotoFeedFragment and the holder context is a
        // DetailPageComponents; the casts throw otherwise.
        RecyclerViewHolderBase holder = ((PhotoFeedFragment) getContext2().fragment).getCurrentViewHolder();
        if (holder == null) {
            return null;
        }
        return ((DetailPageComponents) holder.context).player;
    }
}
