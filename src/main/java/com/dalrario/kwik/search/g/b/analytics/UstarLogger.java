/*
 * Reports analytics for the recommended-user tab and its follow button. The show and click methods
 * record the user and the feed at a given index, and send one action name and params string to
 * both LogReporter and Kanas. Follow and unfollow share one private helper, so both land under the
 * same click action.
 */
package com.dalrario.kwik.search.g.b.analytics;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.NewRecommendUser;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.KanasEvent;

public final class UstarLogger {

    public static void logShowUstarTab(NewRecommendUser ustarData, int contentIndex) {
        // contentIndex selects the feed in ustarData.mFeeds whose photo id is logged, so it must
        // be a valid index into that list. ustarData.mUser is read for the user id.
        LogParams params = LogParams.newBuilder()
                .put("user_id", ustarData.mUser.mId)
                .put("content_index", contentIndex)
                .put("content_id", FeedUtils.getPhotoId(ustarData.mFeeds.get(contentIndex)))
                .build();

        LogReporter.newTimingLogBuilder()
                .setAction("SHOW_USTAR_TAB")
                .setParams(params.toString())
                .log();

        ElementEventBuilder elementEventBuilder = ElementEventBuilder.builder()
                .setAction("SHOW_USTAR_TAB")
                .setParams(params.toString())
                .build();
        Kanas.get().addShowEvent(elementEventBuilder);
    }

    public static void logClickUstarTab(NewRecommendUser ustarData, int contentIndex) {
        // Uses the same keys as the show event, so a click can be matched to its impression by
        // user_id and content_index.
        LogParams params = LogParams.newBuilder()
                .put("user_id", ustarData.mUser.mId)
                .put("content_index", contentIndex)
                .put("content_id", FeedUtils.getPhotoId(ustarData.mFeeds.get(contentIndex)))
                .build();

        LogReporter.newClickLogBuilder()
                .setAction("CLICK_USTAR_TAB")
                .setParams(params.toString())
                .log();

        KanasEvent kanasEvent = KanasEvent.builder()
                .setAction("CLICK_USTAR_TAB")
                .setParams(params.toString())
                .build();
        Kanas.get().addClickEvent(kanasEvent);
    }

    public static void logFollowUstar(String userId) {
        logUstarFollowAction(userId, "follow");
    }

    public static void logUnfollowUstar(String userId) {
        logUstarFollowAction(userId, "unFollow");
    }

    /**
     * Follow and unfollow both report CLICK_USTAR_FOLLOW, so follow_type ("follow" or "unFollow")
     * is the only field that tells them apart. userId is passed through unchecked.
     */
    private static void logUstarFollowAction(String userId, String followType) {
        LogParams params = LogParams.newBuilder()
                .put("user_id", userId)
                .put("follow_type", followType)
                .build();

        LogReporter.newClickLogBuilder()
                .setAction("CLICK_USTAR_FOLLOW")
                .setParams(params.toString())
                .log();

        KanasEvent kanasEvent = KanasEvent.builder()
                .setAction("CLICK_USTAR_FOLLOW")
                .setParams(params.toString())
                .build();
        Kanas.get().addClickEvent(kanasEvent);
    }

}
