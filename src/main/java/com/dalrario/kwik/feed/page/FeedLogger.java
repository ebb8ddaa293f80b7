/*
 * Sends feed interaction logs. The static methods take the feed as an argument, and each sends the
 * same params string both through LogReporter and to Kanas. The instance methods read state set
 * through chained setters first. At send time each one builds a fresh content package from the
 * stored feed and a page info from singleFeed and source, and sends only through LogReporter.
 * setFeed must be called before any instance log method, because buildEventPackage reads fields of
 * the feed directly and a null feed throws.
 */
package com.dalrario.kwik.feed.page;

import com.google.gson.JsonObject;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.share.PlatformMapper;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.player.base.log.PlayerLogUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.proto.log.content.event.model.ContentProtos;
import com.kuaishou.proto.log.page.event.model.PageProtos;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class FeedLogger {

  /**
   * Source of every id in the content package; read on each send, so changing it later changes
   * later logs.
   */
  private Feed feed;
  /**
   * When true it wins over singleFeed in those element-name choices that test both flags.
   */
  private boolean fullscreen;
  private boolean singleFeed;
  /**
   * Goes into the page url, and when it equals 12 it also turns on the sound package.
   */
  private int source;

  public static void logClickShare(Feed feed, PagePlayer player, int shareType) {
    PageProtos.PageInfo pageMessage = new PageProtos.PageInfo();
    // The page here is fixed at 286, while the instance methods pick their page from singleFeed.
    pageMessage.page = 286;
    pageMessage.params = FeedUtils.buildLogParams(feed).toString();
    JsonObject params = new JsonObject();
    PlayerLogUtils.addLogParams(params, feed, player);
    // A shareType of 0 adds no platform field; any other value is mapped to a platform name and
    // uppercased.
    if (shareType != 0) {
      params.addProperty("platform", PlatformMapper.getPlatformName(shareType).toUpperCase());

    }
    // The one serialized string goes to both LogReporter and Kanas, so the two records carry the
    // same params.
    String p = params.toString();
    LogReporter.action().setPageInfo(pageMessage).setEventName("CLICK_SHARE").setParams(p).send();

    KanasEvent e = KanasEvent.builder().eventName("CLICK_SHARE").params(p).build();
    Kanas.get().addEvent(e);
  }

  public static void logClickDailySelect(Feed feed) {
    // Adds the category name and order to the feed's base params; mPhotoExt and its daily
    // selection must be non-null or this throws.
    LogParams params = FeedUtils.buildLogParams(feed).copy()
        .put("daily_select_name", feed.mPhotoExt.mDailySelection.mCategoryName)
        .put("daily_select_order", feed.mPhotoExt.mDailySelection.mCategoryOrder).build();
    LogReporter.action().setPage(286).setType(4).setParams(params.toString()).setEventName("CLICK_DAILY_SELECT_ICON").send();
    Kanas.get().addEvent(KanasEvent.builder()
        .eventName("CLICK_DAILY_SELECT_ICON")
        .params(params.toString())
        .build());

  }

  public static void logClickChat(Feed feed) {
    LogParams params = FeedUtils.buildLogParams(feed);
    LogReporter.action().setPage(286).setType(4).setParams(params.toString()).setEventName("CLICK_CHAT").send();
    Kanas.get().addEvent(KanasEvent.builder().eventName("CLICK_CHAT")
        .params(params.toString())
        .build());
  }

  public static void logClickFollow(Feed feed, User user, String followType) {
    // The followed user's id and name go in next to the follow type, so user must be non-null.
    LogParams params = FeedUtils.buildLogParams(feed).copy()
        .put("follow_type", followType)
        .put("follow_user_id", user.mId)
        .put("follow_user_name", user.mName)
        .build();
    LogReporter.action().setPage(286).setType(4).setParams(params.toString()).setEventName("CLICK_FOLLOW").send();
    Kanas.get().addEvent(KanasEvent.builder()
        .eventName("CLICK_FOLLOW")
        .params(params.toString())
        .build());
  }

  public static String buildPageUrl(int source) {
    // The source becomes the last path segment, so source 12 gives a url ending in /12;
    // buildPageInfo uses this for every instance event.
    return "ks://hot/single_feed/" + source;
  }

  /**
   * Each setter returns this so calls chain, e.g. new
   * FeedLogger().setFeed(f).setSingleFeed(true).logLikeClick().
   */
  public FeedLogger setFeed(Feed feed) {
    this.feed = feed;
    return this;
  }

  public FeedLogger setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    return this;
  }

  public FeedLogger setSingleFeed(boolean singleFeed) {
    this.singleFeed = singleFeed;
    return this;
  }

  public FeedLogger setSource(int source) {
    this.source = source;
    return this;
  }

  public void logQuitClick(int shareType) {
    // Element-name rule used by most click methods: fullscreen picks the fullscreen name,
    // otherwise singleFeed picks the detail name, otherwise the name stays empty and the event is
    // still sent.
    String action = "";
    if (fullscreen) {
        action = "fullscreen_detail_quit_click";
    } else if (singleFeed) {
        action = "single_feed_detail_back_click";
    }

    // The share type goes out as the numeric value, converted to double.
    LogReporter.action().setElementName(action).setValue((double) shareType).setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logLikeClick() {
    String action = "";
    if (fullscreen) {
        action = "fullscreen_detail_like_click";
    } else if (singleFeed) {
        action = "single_feed_detail_like_click";
    }

    // Each click method pairs its own action id with its element name; these click events set
    // target to 1.
    LogReporter.action().setTarget(1).setActionId(306)
        .setElementName(action)
        .setEventPackage(buildEventPackage())
        .setPageInfo(buildPageInfo()).send();

  }

  public void logUnlikeClick() {
    String action = "";
    if (fullscreen) {
        action = "fullscreen_detail_unlike_click";
    } else if (singleFeed) {
        action = "single_feed_detail_unlike_click";
    }
    LogReporter.action().setTarget(1).setActionId(307)
        .setElementName(action).setEventPackage(buildEventPackage())
        .setPageInfo(buildPageInfo())
        .send();

  }

  public void logDownloadClick() {
    String action = "";
    if (fullscreen) {
        action = "fullscreen_detail_download_click";
    } else if (singleFeed) {
        action = "detail_download_click";
    }
    // The value carries the photo's type, so feed.mPhoto must be non-null here as well.
    LogReporter.action().setTarget(1).setActionId(2).setElementName(action).setValue((double) feed.mPhoto.mType).setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logMoreClick() {
    String action = "";
    if (fullscreen) {
        action = "fullscreen_detail_more_click";
    } else if (singleFeed) {
        action = "single_feed_detail_more_click";
    }
    LogReporter.action().setTarget(1).setActionId(837).setElementName(action)
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logCommentClick() {
    // Comment clicks always send the single-feed name, whatever the flags say.
    LogReporter.action().setTarget(1).setActionId(318).setElementName("single_feed_detail_comment_click").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logDislikeClick() {
    String action = "";
    if (fullscreen) {
        action = "fullscreen_detail_dislike_click";
    } else if (singleFeed) {
        action = "single_feed_detail_dislike_click";
    }
    LogReporter.action().setTarget(1).setActionId(800).setElementName(action)
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logMp3Click() {
    // The mp3, ring and ringtone events ignore both flags and send fixed element names.
    LogReporter.action().setTarget(1).setElementName("single_feed_mp3_click").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logRingClick() {
    LogReporter.action().setTarget(1).setElementName("single_feed_ring_click").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logRingSettingsConfirm() {
    LogReporter.action().setTarget(1).setElementName("ring_settings_confirm").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logRingSettingsCancel() {
    LogReporter.action().setTarget(1).setElementName("ring_settings_cancel").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logReportClick() {
    String action = "";
    if (fullscreen) {
        action = "fullscreen_detail_report_click";
    } else if (singleFeed) {
        action = "single_feed_detail_report_click";
    }

    LogReporter.action().setTarget(1).setActionId(815)
        .setElementName(action)
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo())
        .send();
  }

  /**
   * @param duration 时间
   */
  public void logFastForwardDrag(int duration) {
    // The drag duration is sent as the seek time, not in the duration field.
    LogReporter.action().setElementName("fullscreen_detail_ff_drag").setSeekTime(duration)
        .setEventPackage(buildEventPackage())
        .setPageInfo(buildPageInfo()).send();
  }

  /**
   * @param duration 时间
   */
  public void logRewindDrag(int duration) {
    LogReporter.action().setElementName("fullscreen_detail_fr_drag").setSeekTime(duration)
        .setEventPackage(buildEventPackage())
        .setPageInfo(buildPageInfo())
        .send();
  }

  public void logLandscapeClick() {
    String action = "";
    // Landscape, seek bar, pause and resume names look only at singleFeed; the fullscreen flag has
    // no effect on them.
    if (singleFeed) {
        action = "single_feed_detail_landscape_click";
    } else {
        action = "single_feed_landscape_click";
    }
    LogReporter.action().setElementName(action)
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logSeekBarDrag() {
    String action = "";
    if (singleFeed) {
        action = "single_feed_detail_seek_bar_drag";
    } else {
        action = "single_feed_seek_bar_drag";
    }
    LogReporter.action().setActionId(322).setElementName(action)
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo())
        .send();
  }

  public void logProfileClick() {
    LogReporter.action().setActionId(512).setElementName("single_feed_detail_profile_click")
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logReplay() {
    LogReporter.action().setActionId(805).setElementName("single_feed_photo_replay")
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logShowComment(long pos) {
    // Sent as a show event, not an action; the playback position goes in the duration field.
    LogReporter.show().setEventName("SHOW_COMMENT")
        .setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).setDuration(pos).send();

  }

  public void logPause() {
    String action = "";
    if (singleFeed) {
        action = "single_feed_detail_photo_pause";
    } else {
        action = "single_feed_photo_pause";
    }
    LogReporter.action().setActionId(323).setElementName(action).setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logResume() {
    String action = "";
    if (singleFeed) {
        action = "single_feed_detail_photo_resume";
    } else {
        action = "single_feed_photo_resume";
    }
    LogReporter.action().setActionId(324).setElementName(action).setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logPlayCompletedShow() {
    LogReporter.show().setElementName("play_completed_show").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();

  }

  public void logError() {
    LogReporter.action().setTarget(1).setElementName("ring_settings_error").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logCancel() {
    LogReporter.action().setTarget(1).setElementName("ring_settings_cancelled").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logRingtoneDownloadSuccess() {
    LogReporter.action().setTarget(1).setElementName("single_feed_mp3_download_success").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logRingtoneDownloadFailed() {
    LogReporter.action().setTarget(1).setElementName("single_feed_mp3_download_failed").setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logStayDuration(long duration) {
    // The stay time goes in the duration field of an action event.
    LogReporter.action().setElementName("single_feed_detail_stay").setDuration(duration).setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).send();
  }

  public void logRingtoneSettingsEnter() {
    // Task events pair a target id with a target action; these wrappers use 1857 with actions 7, 8
    // and 9, and 1858 with 7 and 8.
    logTaskEvent(1857, 7);
  }

  public void logSetAsRingtone() {
    logTaskEvent(1857, 8);
  }

  public void logSetAsNotification() {
    logTaskEvent(1857, 9);
  }

  public void logPermissionSettingsEnter() {
    logTaskEvent(1858, 7);
  }

  public void logPermissionEnabled() {
    logTaskEvent(1858, 8);
  }

  public void logTaskEvent(int id, int action) {
    // Unlike the click methods, this goes through LogReporter.task() and sets no element name.
    LogReporter.task().setEventPackage(buildEventPackage()).setPageInfo(buildPageInfo()).setTarget(id).setTargetAction(action).send();
  }

  /**
   * Feed事件信息
   */
  private ContentProtos.EventPackage buildEventPackage() {
    // Built anew on every send from the current feed; mPassBack, mUser and mPhoto are all read, so
    // each must be non-null.
    ContentProtos.EventPackage eventInfo = new ContentProtos.EventPackage();
    ContentProtos.ContentPackage contentInfo = new ContentProtos.ContentPackage();
    contentInfo.type = 1;
    contentInfo.expTag = StringUtils3.toStringOrEmpty(feed.mPassBack.mExpTag);
    contentInfo.passBack = StringUtils3.toStringOrEmpty(feed.mPassBack.mTrackId);
    contentInfo.authorId = StringUtils3.toStringOrEmpty(feed.mUser.mId);
    contentInfo.photoId = StringUtils3.toStringOrEmpty(feed.mPhoto.mId);
    eventInfo.contentPackage = contentInfo;

    // ugc信息
    if (source == 12 && feed.mPhoto.mUgcSound != null) {
      // The sound package is added only when source is 12 and the photo has a UGC sound; its name
      // is the author name followed by 'sound, e.g. X'sound.
      ContentProtos.SoundPackage ugcInfo = new ContentProtos.SoundPackage();
      ugcInfo.id = feed.mPhoto.mUgcSound.mId;
      ugcInfo.name = feed.mPhoto.mUgcSound.mAuthorName + "'sound";
      eventInfo.soundPackage = ugcInfo;
    }

    return eventInfo;
  }

  private PageProtos.PageInfo buildPageInfo() {
    PageProtos.PageInfo pageMessage = new PageProtos.PageInfo();
    // Single-feed pages report 286 and all others report 285, while the url always comes from
    // source.
    if (singleFeed) {
      pageMessage.page = 286;
    } else {
      pageMessage.page = 285;
    }
    pageMessage.url = buildPageUrl(source);
    return pageMessage;
  }
}
