/*
 * Stores a user's subscribed channel ids as one comma-joined string under
 * key_has_subscribed_channel in that user's KeyValueBiz2 store, with instances handed out by a
 * BizDispatcher keyed by user id. Reads go through cachedChannels, which is filled from storage on
 * first use. setChannelList removes duplicates and rewrites both the cache and the store.
 * removeChannelIds reads the list, removes the given ids and saves the rest. The saved order
 * follows the HashSet, not the caller's list.
 */
package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.biz.KeyValueBiz2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SubscribedChannels {

  private static final BizDispatcher<SubscribedChannels> instances = new BizDispatcher<SubscribedChannels>() {
    @Override
    protected SubscribedChannels create(String subBiz) {
      return createInstance(subBiz);
    }

    protected SubscribedChannels createInstance(String subBiz) {
      return new SubscribedChannels(subBiz);
    }
  };

  private final String userId;

  public static SubscribedChannels getInstance(String userId) {
    return instances.get(userId);
  }

  public SubscribedChannels(String userId) {
    this.userId = userId;
  }

  public void removeChannelIds(String[] channelIds) {
    MyLog.v("ChannelUtils", "removeChannelIds : "
            + (channelIds == null ? null : joinChannels(Arrays.asList(channelIds))));
    if (channelIds == null || channelIds.length == 0) {
      return;
    }

    // Each id is removed from a fresh copy of the stored list, and the result is saved back even
    // when nothing matched.
    List<String> removedChannels = getInstance(userId).getChannelList();
    if (!removedChannels.isEmpty()) {
      for (String cid : channelIds) {
        removedChannels.remove(cid);
      }
    }
    setChannelList(removedChannels);
  }

  public List<String> getChannelList() {
    String channelsStr = loadChannels();
    MyLog.v("ChannelUtils", "getChannelList : " + channelsStr);
    // An empty stored string gives an empty mutable list; splitting "" would give [""] instead.
    if (!TextUtils.isEmpty(channelsStr)) {
      return new ArrayList<>(Arrays.asList(splitChannels(channelsStr)));
    } else {
      return new ArrayList<>();
    }
  }

  public String[] getChannelIdArray() {
    String channelsStr = loadChannels();
    if (!TextUtils.isEmpty(channelsStr)) {
      return splitChannels(channelsStr);
    }

    // Returns null, not an empty array, when nothing is stored.
    return null;
  }

  public void setChannelList(List<String> channelIds) {
    // Ids must not contain commas, because the stored form is split on ",". For example,
    // ["b","a","b"] is saved as two ids in HashSet order.
    HashSet<String> channelIdSet = new HashSet<>(channelIds);
    cachedChannels = joinChannels(new ArrayList<>(channelIdSet));
    MyLog.v("ChannelUtils", "setChannelList : " + cachedChannels);
    KeyValueBiz2.getInstance(userId).putString("key_has_subscribed_channel",
            cachedChannels);
  }

  private static String[] splitChannels(String channelstr) {
    return channelstr.split(",");
  }

  private static String joinChannels(List<String> channelList) {
    if (channelList != null && !channelList.isEmpty()) {
      StringBuilder sb = new StringBuilder(channelList.get(0));
      int size = channelList.size();
      if (size > 1) {
        for (int i = 1; i < channelList.size(); i++) {
          sb.append(",").append(channelList.get(i));
        }
      }
      return sb.toString();
    }
    return "";
  }

  /**
   * Reads the store at most once per instance; after that, setChannelList keeps the cache current,
   * so the store is not read again.
   */
  private String loadChannels() {
    if (cachedChannels == null) {
      cachedChannels = KeyValueBiz2.getInstance(userId).getString("key_has_subscribed_channel", "");
    }
    return cachedChannels;
  }

  private String cachedChannels;
}
