package com.dalrario.kwik.detail;

import com.dalrario.kwik.model.Feed;

import java.util.Locale;

public final class DetailUrls {
    public static String buildUrl(Feed feed) {
        return buildUrl(feed, "");
    }

    public static String buildUrl(DetailFeed detailFeed, String suffix) {
        return buildUrl(detailFeed.getFeed(), suffix);
    }

    public static String buildUrl(Feed feed, String suffix) {
        if (feed == null) {
            return "ks://photo" + suffix;
        } else {
            return String.format(Locale.US, "ks://photo/%s/%s/%d/%s",
                    feed.mUser.mId, feed.mPhoto.mId, feed.mPhoto.mType, feed.mPassBack.mExpTag) + suffix;
        }
    }
}
