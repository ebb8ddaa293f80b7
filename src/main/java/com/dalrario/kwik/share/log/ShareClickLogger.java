/*
 * Logs a tap on a friend or group in the share list. It copies the feed's log params, adds
 * share_type (user when info.mUser is set, else group) and the receiver id. It sends the same
 * action and params both through LogReporter and as a Kanas task event.
 */
package com.dalrario.kwik.share.log;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.share.model.ShareListInfo;
import com.kwai.kanas.interfaces.Task;

public final class ShareClickLogger {
  public static void logShareClick(ShareListInfo info, Feed feed) {
    LogParams params =
        FeedUtils.buildLogParams(feed)
            .copy()
            .put("share_type", info.mUser == null ? "group" : "user")
            .put("receiver", info.mId)
            .build();
    LogReporter.clickEvent().setType(1).setAction("CLICK_SHARE_FRIENDS").setParams(params.toString()).log();
    com.kwai.kanas.Kanas.get().addTaskEvent(
            Task.builder().action("CLICK_SHARE_FRIENDS").params(params.toString()).build());
  }
}
