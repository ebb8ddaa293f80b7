/*
 * Builds the server call that likes or unlikes one feed, sending the author id, the photo id and
 * optional tracking fields. The setters return this so they can be chained. Channel and expTag
 * default to "_" and ignore null, while source and extraParam accept null.
 */
package com.dalrario.kwik.feedoperator.like;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

public class FeedLikeRequest {
  private final Feed feed;

  private String source;
  private String channel = "_";
  private String expTag = "_";
  private String extraParam;

  public FeedLikeRequest(Feed feed) {
    this.feed = feed;
    // expTag starts from the feed's pass-back tag; a null tag keeps the "_" default.
    setExpTag(this.feed.mPassBack.mExpTag);
  }

  public FeedLikeRequest setSource(String source) {
    this.source = source;
    return this;
  }

  public FeedLikeRequest setChannel(String channel) {
    if (channel != null) {
      this.channel = channel;
    }
    return this;
  }

  public FeedLikeRequest setExpTag(String expTag) {
    if (expTag != null) {
      this.expTag = expTag;
    }
    return this;
  }

  public FeedLikeRequest setExtraParam(String extraParam) {
    this.extraParam = extraParam;
    return this;
  }

  public Observable<CommonResponse> requestLike(boolean like) {
    // true sends "0" and false sends "1" as the operation argument, and extraParam is sent only on
    // a like. Responses pass through ResponseMapFunction and arrive on the main scheduler.
    return ServiceRegistry.getApiService().likePhoto(feed.mUser.mId, feed.mPhoto.mId, like ? "0" : "1",
        source, channel, expTag,
        like ? extraParam : null)
        .map(new ResponseMapFunction<>())
        .observeOn(KwaiSchedulers.MAIN);
  }
}
