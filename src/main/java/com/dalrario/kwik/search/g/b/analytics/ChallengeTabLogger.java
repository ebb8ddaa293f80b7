/*
 * Sends analytics for the challenge tab. Each method builds one LogParams set and reports the same
 * action name and params string to two sinks, LogReporter and Kanas. Show events go through the
 * timing log builder and a Kanas show event. Clicks go through the click log builder and a Kanas
 * click event. The methods keep no state and can be called in any order.
 */
package com.dalrario.kwik.search.g.b.analytics;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.FeedTagGroup;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.KanasEvent;

public final class ChallengeTabLogger {

    /* item */
    public static void logShowChallengeTab(FeedTagGroup data, int contentIndex) {
        // contentIndex picks the feed in data.mFeeds whose log key and photo id are recorded, so
        // it must lie within that list or List.get throws IndexOutOfBoundsException. data.mTagInfo
        // is read for the tag id.
        LogParams params = LogParams.newBuilder()
                .put("exp_tag", FeedUtils.getLogKey(data.mFeeds.get(contentIndex)))
                .put("tag_id", data.mTagInfo.mTagId)
                .put("content_index", contentIndex)
                .put("content_id", FeedUtils.getPhotoId(data.mFeeds.get(contentIndex)))
                .build();

        LogReporter.newTimingLogBuilder()
                .setAction("SHOW_CHALLENGE_TAB")
                .setParams(params.toString())
                .log();

        ElementEventBuilder elementEventBuilder = ElementEventBuilder.builder()
                .setAction("SHOW_CHALLENGE_TAB")
                .setParams(params.toString())
                .build();
        Kanas.get().addShowEvent(elementEventBuilder);
    }

    public static void logClickChallengeTab(FeedTagGroup data, int contentIndex) {
        // Builds the same four keys as the show method, so the show and click records for one item
        // can be matched by tag_id and content_index.
        LogParams params = LogParams.newBuilder()
                .put("exp_tag", FeedUtils.getLogKey(data.mFeeds.get(contentIndex)))
                .put("tag_id", data.mTagInfo.mTagId)
                .put("content_index", contentIndex)
                .put("content_id", FeedUtils.getPhotoId(data.mFeeds.get(contentIndex)))
                .build();

        LogReporter.newClickLogBuilder()
                .setAction("CLICK_CHALLENGE_TAB")
                .setParams(params.toString())
                .log();

        KanasEvent kanasEvent = KanasEvent.builder()
                .setAction("CLICK_CHALLENGE_TAB")
                .setParams(params.toString())
                .build();
        Kanas.get().addClickEvent(kanasEvent);
    }

    /* challenge info */
    public static void logClickPosts(String challengeId) {
        // Only the tag id is recorded here. challengeId goes under tag_id, the same key the tab
        // events use.
        LogParams params = LogParams.newBuilder()
                .put("tag_id", challengeId)
                .build();

        LogReporter.newClickLogBuilder()
                .setAction("CLICK_POSTS")
                .setParams(params.toString())
                .log();

        KanasEvent kanasEvent = KanasEvent.builder()
                .setAction("CLICK_POSTS")
                .setParams(params.toString())
                .build();
        Kanas.get().addClickEvent(kanasEvent);
    }

}
