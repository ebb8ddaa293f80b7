package com.dalrario.kwik.util.feedurl;

import android.net.Uri;

import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.player.CacheDownloader;

/**
 * Picks the feed's video that the player has cached whole, so sharing reads it from the cache.
 */
public final class FeedUrlPicker {

  private FeedUrlPicker() {
  }

  /**
   * The first rate's first url that is fully cached, with its host; an empty url and host while
   * none is.
   */
  public static FeedUrl pickUrl(Feed feed) {
    for (RateUrlItem item : FeedUtils.getRateItemsOrDefault(feed)) {
      if (item.mUrls == null) {
        continue;
      }
      for (CDNUrl cdnUrl : item.mUrls) {
        if (cdnUrl.mUrl != null && !cdnUrl.mUrl.isEmpty()
            && CacheDownloader.isFullyCached(VideoCacheUtils.buildCacheKey(cdnUrl.mUrl))) {
          FeedUrl feedUrl = new FeedUrl(cdnUrl.mUrl, isWatermarked(feed, item));
          feedUrl.host = Uri.parse(cdnUrl.mUrl).getHost();
          return feedUrl;
        }
      }
    }
    FeedUrl none = new FeedUrl("", false);
    none.host = "";
    return none;
  }

  private static boolean isWatermarked(Feed feed, RateUrlItem item) {
    MultipleRate rate = feed.mPhoto.mMultipleRate;
    return rate != null && (item == rate.mLowWithWatermark || item == rate.mMiddleWithWatermark
        || item == rate.mHighWithWatermark);
  }
}
