package com.dalrario.kwik.homepage.feed.single.log;

import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import java.util.Locale;

public final class FeedLogger {
    public static void logBlankClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        // Unlike the other feed clicks, no client scene is set here, so the title alone names the
        // event.
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientTitle("single_feed_blank_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logCommentClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        // Kind and brand are the same for every click on this page, so the scene number and the
        // title are what tell this click apart from the others.
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(318).setClientTitle("single_feed_comment_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logCommentEmojiClick(int position, AppConfigResponse.EmojiItem emojiItem) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        // Emoji clicks use type 1 and a carrier instead of a scene and title, and carry no feed
        // package; the extra is the LogParams string holding emojiItem.mId under the key id, so
        // emojiItem must be non-null.
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).withType(1).setClientCarrier("CLICK_COMMENT_EMOJI").setClientExtra(LogParams.newBuilder().put("id", Integer.valueOf(emojiItem.mId)).build().toString()).send();
    }

    public static void logCommentTextClick(int position) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        // Same shape as the emoji click but with only the carrier and no extra.
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).withType(1).setClientCarrier("CLICK_COMMENT_TEXT").send();
    }

    public static void logDislikeClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(800).setClientTitle("single_feed_dislike_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    /**
     * Reads feed.mPhoto.mType directly, so the feed and its photo must be non-null here.
     */
    public static void logDownloadClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(2).setClientTitle("single_feed_download_click").setClientRatio(feed.mPhoto.mType).setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logFastCommentShow(int position) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        // A timing log rather than a click; index 3 and the carrier SHOW_FAST_COMMENT mark this
        // show event at the given position.
        LogReporter.newTimingLogBuilder().setContentKind(285).setContentBrand(pageUrl).withIndex(3).setClientCarrier("SHOW_FAST_COMMENT").send();
    }

    public static void logFollowClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(31).setClientTitle("single_feed_follow_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logLikeClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(306).setClientTitle("single_feed_like_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logMoreClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(837).setClientTitle("single_feed_more_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logMvTemplateClick(int position, Feed feed) {
        // Builds a query-style string such as USER_ID=<author>&PHOTO_ID=<photo>&TEMPLATE_ID=<mv
        // id>&SOURCE=mv; feed.mPhoto is read directly, so feed and its photo must be non-null.
        String templateInfo = String.format(Locale.ENGLISH, "USER_ID=%s&PHOTO_ID=%s&TEMPLATE_ID=%s&SOURCE=mv", new Object[] { FeedUtils.getAuthorId(feed), FeedUtils.getPhotoId(feed), feed.mPhoto.mMvTemplateId });
        // Scene 30868 is shared with logPosterTemplateClick, so the SOURCE value in the content
        // model and the title are what separate the two.
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) })).setContentModel(templateInfo).setClientScene(30868).setClientTitle("single_feed_mv_template_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logPageEnter(int position) {
        // Type 1 here, 2 on leave and 3 on resume; logSingleFeedEvent passes it to withType.
        logSingleFeedEvent(position, 1);
        // Also writes an info line to logcat with the position, separate from the analytics event.
        Log.i("alexr", "onPageEnter: " + position);
    }

    public static void logPageLeave(int position) {
        logSingleFeedEvent(position, 2);
        Log.i("alexr", "onPageLeave: " + position);
    }

    public static void logPageResume(int position) {
        logSingleFeedEvent(position, 3);
        Log.i("alexr", "onPageResume: " + position);
    }

    public static void logPhotoPlayClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(805).setClientTitle("single_feed_photo_play").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logPosterTemplateClick(int position, Feed feed) {
        // Same format as the mv template click but with mPosterTemplateId and SOURCE=poster.
        String templateInfo = String.format(Locale.ENGLISH, "USER_ID=%s&PHOTO_ID=%s&TEMPLATE_ID=%s&SOURCE=poster", new Object[] { FeedUtils.getAuthorId(feed), FeedUtils.getPhotoId(feed), feed.mPhoto.mPosterTemplateId });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) })).setContentModel(templateInfo).setClientScene(30868).setClientTitle("single_feed_poster_template_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logProfileClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(512).setClientTitle("single_feed_profile_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logReeditClick() {
        // Carries no page URL, kind or feed package, so this event does not record the position;
        // the same CLICK_REEDIT action is also logged to Kanas.
        LogReporter.newClickLogBuilder().withType(1).setClientCarrier("CLICK_REEDIT").send();
        Kanas.get().logAction("CLICK_REEDIT");
    }

    public static void logReportClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(815).setClientTitle("single_feed_report_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logUnfollowClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(32).setClientTitle("single_feed_unfollow_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    public static void logUnlikeClick(int position, Feed feed) {
        String pageUrl = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        LogReporter.newClickLogBuilder().setContentKind(285).setContentBrand(pageUrl).setClientScene(307).setClientTitle("single_feed_unlike_click").setSdkInfo(buildFeedPackage(feed)).send();
    }

    // Wraps the feed's ids into the element package attached to click events
    private static ClientStat2 buildFeedPackage(Feed feed) {
        ElementPackage elementPackage = new ElementPackage();
        // Each id goes through StringUtils3.toStringOrEmpty before it is stored in the element
        // package's string field.
        elementPackage.photoId = StringUtils3.toStringOrEmpty(FeedUtils.getPhotoId(feed));
        elementPackage.logKey = StringUtils3.toStringOrEmpty(FeedUtils.getLogKey(feed));
        elementPackage.llsid = StringUtils3.toStringOrEmpty(FeedUtils.getLlsid(feed));
        // type is set to 1 for every feed.
        elementPackage.type = 1;
        elementPackage.authorId = Long.valueOf(FeedUtils.getAuthorId(feed));
        // The element package is returned inside a ClientStat2 because setSdkInfo takes that
        // wrapper.
        ClientStat2 clientStat2 = new ClientStat2();
        clientStat2.elementPackage = elementPackage;
        return clientStat2;
    }

    /**
     * position is the number in the brand; eventType goes in as the event type.
     */
    public static void logSingleFeedEvent(int position, int eventType) {
        // Sent as a timing log with no feed package, so the position and type alone identify the
        // page event.
        LogReporter.newTimingLogBuilder().setContentKind(285).setContentBrand(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) })).withType(eventType).send();
    }

    public static void logShareClick(Feed feed, PagePlayer pagePlayer, int position) {
        ClientPageMessage clientPageMessage = new ClientPageMessage();
        // The share event describes the page through a ClientPageMessage with page 285 and the
        // same URL, instead of setContentKind and setContentBrand.
        clientPageMessage.page = 285;
        clientPageMessage.url = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", new Object[] { Integer.valueOf(position) });
        JsonObject jsonObject = new JsonObject();
        // fillPlaybackStats fills the JSON from feed and pagePlayer before platform is added; the
        // finished JSON string is sent as the click extra and again as the Kanas event params.
        VideoCacheUtils.fillPlaybackStats(jsonObject, feed, pagePlayer);
        // The platform value is always WHATSAPP, whichever feed or player is passed.
        jsonObject.addProperty("platform", "whatsapp".toUpperCase());
        LogReporter.newClickLogBuilder().setContentInfo(clientPageMessage).setClientCarrier("CLICK_SHARE").setClientExtra(jsonObject.toString()).send();
        KanasEvent event = KanasEvent.builder().action("CLICK_SHARE").params(jsonObject.toString()).build();
        Kanas.get().logEvent(event);
    }
}
