/*
 * Builds the default DownloadItem for a feed. It takes the first rate url item present, from high
 * to middle to low quality, preferring the watermarked variant at each level, and falls back to
 * the photo's plain CDN urls. Video feeds get rate 5, 4 or 3 by level, and image sets always get
 * 1. When nothing is found it returns null.
 */
package com.dalrario.kwik.feedoperator.download;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.util.CollectionUtils;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class RateSelector {

    /**
     * Picks the best available rate of the feed; image feeds always get rate 1.
     */
    public static DownloadItem createSpec(Feed feed) {
        // When no item is found the method returns null, so this initial 0 never reaches a
        // DownloadItem.
        int rate = 0;
        RateUrlItem item = null;

        MultipleRate rateItem = feed.mPhoto.mMultipleRate;
        if (rateItem != null) {
            if (rateItem.mHighWithWatermark != null) {
                rate = FeedUtils.isImageSet(feed) ? 1 : 5;
                item = rateItem.mHighWithWatermark;
            } else if (rateItem.mHigh != null) {
                rate = FeedUtils.isImageSet(feed) ? 1 : 5;
                item = rateItem.mHigh;
            } else if (rateItem.mMiddleWithWatermark != null) {
                rate = FeedUtils.isImageSet(feed) ? 1 : 4;
                item = rateItem.mMiddleWithWatermark;
            } else if (rateItem.mMiddle != null) {
                rate = FeedUtils.isImageSet(feed) ? 1 : 4;
                item = rateItem.mMiddle;
            } else if (rateItem.mLowWithWatermark != null) {
                rate = FeedUtils.isImageSet(feed) ? 1 : 3;
                item = rateItem.mLowWithWatermark;
            } else if (rateItem.mLow != null) {
                rate = FeedUtils.isImageSet(feed) ? 1 : 3;
                item = rateItem.mLow;
            }
        }

        // fall back to the plain CDN urls of the photo
        if (item == null && !CollectionUtils.isEmpty(feed.mPhoto.mVideoCdnUrls)) {
            rate = FeedUtils.isImageSet(feed) ? 1 : 5;
            item = new RateUrlItem();
            // The name is "image" even when the feed is a video.
            item.mRateName = "image";
            item.mSize = feed.mPhoto.mSize;
            // Arrays.asList returns a fixed-size list backed by mVideoCdnUrls, not a copy.
            item.mUrls = Arrays.asList(feed.mPhoto.mVideoCdnUrls);
        }

        if (item != null) {
            return new DownloadItem(rate, feed.mUser, item, FeedUtils.getPhotoId(feed),
                    FeedUtils.getThumbnailUrl(feed));
        }

        return null;
    }
}
