/*
 * Handles the share action on a detail page. If the page has a player, it reports the share
 * together with that player and calls start on it; in every case it then opens the share screen
 * for the feed from the host activity.
 */
package com.dalrario.kwik.detail.panel;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.ui.titlebar.ShareButtonPresenter;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.feed.PagePlayer;

public class SharePresenter extends ShareButtonPresenter<DetailFeed, DetailPageComponents> {
    @Override
    protected void onShareAction() {
        DetailFeed detailFeed = getModel();
        FeedPlayer player = getPlayer();
        if (null != player) {
        	// The report takes a PagePlayer, so the page's player must be one whenever it is
        	// present, or this cast throws.
        	FeedDownloadStats.reportShareTo(detailFeed, (PagePlayer) player, 1);
        	
            player.start();
        }

        ShareLauncher.shareFeed((HostActivity) getAndroidContext(), detailFeed.getFeed());
    }

    private FeedPlayer getPlayer() {
        return getContext2().player;
    }
}
