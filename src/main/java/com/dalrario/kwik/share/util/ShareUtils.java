package com.dalrario.kwik.share.util;

import android.text.TextUtils;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;

/**
 * Feed share helpers: whether a GIF can be offered, and the item names that go into share URLs and
 * logs.
 */
public final class ShareUtils {

    /**
     * A GIF is offered only when the feed carries a GIF rate with a URL.
     */
    public static boolean isGifSupported(Feed feed) {
        return !TextUtils.isEmpty(FeedUtils.getGifUrl(feed));
    }

    /**
     * Names the picked share item (a ShareItem mValueId) for the share URL; unknown ids give "".
     */
    public static String getUrlItemType(int shareItemId) {
        if (shareItemId == ShareItem.GIF.mValueId) {
            return "gif";
        } else if (shareItemId == ShareItem.IMAGE.mValueId) {
            return "image";
        } else if (shareItemId == ShareItem.VIDEO.mValueId) {
            return "video";
        } else if (shareItemId == ShareItem.LINK.mValueId) {
            return "link";
        } else if (shareItemId == ShareItem.COPY_LINK.mValueId) {
            return "copy_link";
        } else if (shareItemId == ShareItem.FRIENDS.mValueId) {
            return "friends";
        } else if (shareItemId == ShareItem.MORE.mValueId) {
            return "more";
        }
        return "";
    }

    /**
     * The share log uses the same item names as the URL.
     */
    public static String getLogItemType(int shareItemId) {
        return getUrlItemType(shareItemId);
    }
}
