/*
 * On the more action, opens FeedMoreMenu for the bound feed with the detail startIndex and logs
 * the click. The menu callback then logs whichever choice is picked: delete, dislike or report.
 */
package com.dalrario.kwik.detail.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.ui.titlebar.MoreButtonPresenter;
import com.dalrario.kwik.detail.feedmore.FeedMoreMenu;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.module.impl.detail.DetailParams;

public class MorePresenter extends MoreButtonPresenter<DetailFeed, DetailHolder> {
    @Override
    protected void onActionTriggered() {
        final DetailFeed feed = getModel();
        final DetailParams params = getContext2().detail;

        // The feed and params are captured as finals, so callbacks fired later still report the
        // feed that was bound when the menu opened.
        FeedMoreMenu.show((HostActivity) getAndroidContext(), feed.getFeed(), params.startIndex, new FeedMoreMenu.Callback() {
            @Override
            public void onDelete() {
                FeedDownloadStats.reportDeleteClick(feed);
            }

            @Override
            public void onDislike() {
                FeedDownloadStats.reportDislikeClick(feed, params.startIndex);
            }

            @Override
            public void onReport() {
                FeedDownloadStats.reportReportClick(feed, params.startIndex);
            }
        });
        // Logged right after show returns, before the user has picked anything.
        FeedDownloadStats.reportMoreClick(feed);
    }
}
