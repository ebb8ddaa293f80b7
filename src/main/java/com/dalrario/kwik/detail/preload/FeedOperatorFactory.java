/*
 * Builds a like request for a feed opened in the detail activity. The source url ends in "#unlike"
 * when the feed is already liked and "#like" otherwise. The extra param and channel come from the
 * activity's PrePhotoInfo when it is present.
 */
package com.dalrario.kwik.detail.preload;

import com.dalrario.kwik.detail.DetailUrls;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.like.FeedLikeRequest;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;

public final class FeedOperatorFactory {
    public static FeedLikeRequest createFeedOperator(PhotoDetailActivity photoDetailActivity, Feed feed) {
        String buildUrl = DetailUrls.buildUrl(feed, new StringBuilder().append("#").append(FeedUtils.isPhotoLiked(feed) ? "unlike" : "like").toString());
        PrePhotoInfo prePhotoInfo = photoDetailActivity.getPrePhotoInfo();
        // Without a PrePhotoInfo, both the extra param and the channel are passed as null.
        String extraParam = prePhotoInfo != null ? prePhotoInfo.getExtraParam() : null;
        String channel = prePhotoInfo != null ? prePhotoInfo.channel : null;
        FeedLikeRequest feedLikeRequest = new FeedLikeRequest(feed);
        return feedLikeRequest.setExtraParam(extraParam).setChannel(channel).setSource(buildUrl);
    }
}
