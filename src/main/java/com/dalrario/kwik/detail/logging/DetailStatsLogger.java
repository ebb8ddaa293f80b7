/*
 * Sends detail-page analytics for feed shows, feed interactions, follows, comment display time and
 * "RCO" clicks. It uses LogReporter builders, LogManager, and Kanas as well for follows.
 * Feed-based events share two private helpers: buildSourcePackage supplies a page message with
 * page id 7, and buildContentPackage wraps the feed's photo and user ids in a ClientStat2. The RCO
 * methods carry only a carrier string, except reportRcoPlay, which adds comment and photo ids.
 * Every method is static and keeps no state.
 */
package com.dalrario.kwik.detail.logging;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShowEvent;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class DetailStatsLogger {
    public static void reportFeedShow(Feed feed) {
        // The show event goes straight to LogManager.logShowEvent rather than through a
        // LogReporter builder, and element type 318 is the only element field set.
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.elementType = 318;

        ShowEvent infoPackage = new ShowEvent();
        infoPackage.page = buildSourcePackage();
        infoPackage.element = elementPackage;
        infoPackage.sdkInfo = buildContentPackage(feed);
        LogManager.getInstance().logShowEvent(infoPackage);
    }

    public static void reportFeedInteraction(Feed feed, int i) {
        // The index i is passed through unchanged with type 300, and the page and content packages
        // match those of reportFeedShow.
        LogReporter.newImpressionLogBuilder()
                .withIndex(i)
                .withType(300)
                .setContentInfo(buildSourcePackage())
                .setSdkInfo(buildContentPackage(feed))
                .send();
    }

    public static void reportFollow(Feed feed, User user, String type) {
        // Follow type and the followed user's id and name are added to a copy of the feed's log
        // params, so user must be non-null. The same params string feeds both the click log and
        // the Kanas event.
        LogParams params = FeedUtils.buildLogParams(feed).copy()
                .put("follow_type", type)
                .put("follow_user_id", user.mId)
                .put("follow_user_name", user.mName)
                .build();
        LogReporter.newClickLogBuilder()
                .setContentKind(7)
                .setContentPlatform(4)
                .setClientExtra(params.toString())
                .setClientCarrier("CLICK_FOLLOW")
                .send();
        Kanas.getInstance().logEvent(KanasEvent.builder().action("CLICK_FOLLOW").params(params.toString()).build());
    }

    public static void reportCommentShow(Feed feed, long j) {
        // The duration j is sent as the client ratio of a timing log, alongside the same page and
        // content packages as the show events.
        LogReporter.newTimingLogBuilder()
                .setClientCarrier("SHOW_COMMENT")
                .setSdkInfo(buildContentPackage(feed))
                .setContentInfo(buildSourcePackage())
                .setClientRatio(j)
                .send();
    }

    public static void reportRcoShow() {
        LogReporter.newClickLogBuilder().setClientCarrier("CLICK_RCO").send();
    }

    public static void reportRcoConsent() {
        LogReporter.newClickLogBuilder().setClientCarrier("CLICK_RCO_CONSENT").send();
    }

    public static void reportRcoForbid() {
        LogReporter.newClickLogBuilder().setClientCarrier("CLICK_RCO_FORBID").send();
    }

    public static void reportRcoSend() {
        LogReporter.newClickLogBuilder().setClientCarrier("CLICK_RCO_SEND").send();
    }

    public static void reportRcoPlay(String commentId, String photoId) {
        String params = LogParams.newBuilder()
                .put("comment_id", commentId)
                .put("photo_id", photoId)
                .build()
                .toString();
        LogReporter.newClickLogBuilder().setClientCarrier("CLICK_PLAY_RCO").setClientExtra(params).send();
    }

    /**
     * Dereferences feed.mPhoto and feed.mUser, so both must be non-null. Their ids pass through
     * StringUtils3.toStringOrEmpty before being set on the element package.
     */
    private static ClientStat2 buildContentPackage(Feed feed) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.photoId = StringUtils3.toStringOrEmpty(feed.mPhoto.mId);
        elementPackage.userId = StringUtils3.toStringOrEmpty(feed.mUser.mId);
        ClientStat2 clientStat = new ClientStat2();
        clientStat.elementPackage = elementPackage;
        return clientStat;
    }

    private static ClientPageMessage buildSourcePackage() {
        ClientPageMessage clientPageMessage = new ClientPageMessage();
        clientPageMessage.pageId = 7;
        return clientPageMessage;
    }
}
