/*
 * Warms HTTP DNS for the CDN hosts of the first feeds, at most 8 of them. It runs at most once per
 * process, and only when the network is available and the list is non-empty.
 */
package com.dalrario.kwik.homepage.feed.util2;

import android.util.Log;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.UrlUtils;

import java.util.List;

public final class FeedDnsResolver {
  private static boolean resolved = false;

  public static void resolveHosts(List<Feed> feeds) {
    if (!resolved && NetworkUtil.isNetworkAvailable() && feeds != null && feeds.size() != 0) {
      Log.d("FeedDnsResolver", "resolveHost:" + feeds.size());
      // Set before the loop, so any later call is skipped even if this pass resolves nothing.
      resolved = true;
      for (int i = 0; i < feeds.size() && i < 8; i++) {
        for (RateUrlItem rateUrlItem : FeedUtils.getRateItems(feeds.get(i))) {
          for (CDNUrl cdnUrl : rateUrlItem.mUrls) {
            String host = UrlUtils.getHost2(cdnUrl.mUrl);
            ServiceRegistry.getHttpDns().resolveHost(host);
          }
        }
      }
    }
  }
}
