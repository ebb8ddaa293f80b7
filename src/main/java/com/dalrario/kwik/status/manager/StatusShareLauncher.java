/*
 * Opens the share flow for feeds, either as their local file paths or as the feeds themselves, and
 * either straight to WhatsApp or through the general chooser.
 */
package com.dalrario.kwik.status.manager;

import android.net.Uri;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.module.impl.share.payload.ShareFeedBundle;
import com.dalrario.kwik.status.base.R;

import java.util.ArrayList;
import java.util.List;

public final class StatusShareLauncher {
    public static void shareStatuses(HostActivity activity, List<Feed> feeds, boolean share, boolean toWhatsApp, boolean rate) {
        // rate picks share type 23, otherwise 24; the value becomes the bundle's type.
        int share2 = rate ? 23 : 24;

        if (share) {
            // Platform id 0 means no fixed target, so the session starts without one.
            shareFiles(activity, feeds, toWhatsApp ? R.id.platform_id_whatsapp : 0, share2);
        } else {
            shareFeeds(activity, feeds, toWhatsApp ? R.id.platform_id_whatsapp : 0, share2);
        }
    }

    private static void shareFiles(HostActivity activity, List<Feed> feeds, int platformId, int shareType) {
        List<String> paths = new ArrayList<>();
        for (Feed feed : feeds) {
            // Each feed contributes the path part of its best CDN URL, in feed order.
            Uri uri = Uri.parse(FeedUtils.getBestCdnUrl(feed).mUrl);
            paths.add(uri.getPath());
        }

        ShareFeedBundle request = new ShareFeedBundle(shareType);
        request.names = new ArrayList<>(paths);

        // The file share passes 9 and the feed share 10 as the second argument to createShare.
        ShareAction session = ShareLauncher.createShare(activity, request,
                9);
        if (platformId != 0) {
            session.startFor(platformId, null);
        } else {
            session.start();
        }
    }

    private static void shareFeeds(HostActivity activity, List<Feed> feeds, int platformId, int shareType) {
        ShareFeedBundle request = new ShareFeedBundle(shareType);
        request.feeds = new ArrayList<>(feeds);

        ShareAction session = ShareLauncher.createShare(activity, request,
                10);
        if (platformId != 0) {
            session.startFor(platformId, null);
        } else {
            session.start();
        }
    }
}
