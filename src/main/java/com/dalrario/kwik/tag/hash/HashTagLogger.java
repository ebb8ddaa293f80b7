/*
 * Static helpers that report hashtag page analytics through LogReporter, using a tag_id, tag_name
 * and tag_type=rich query string as params. Apart from logShareClick, the events go to page 27.
 * logPhotoShow is the one show event. logShareClick sends a bare CLICK_SHARE action to both
 * LogReporter and Kanas.
 */
package com.dalrario.kwik.tag.hash;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.util.StringUtils3;
import com.kwai.kanas.Kanas;

public final class HashTagLogger {
    public static void logPhotoShow(String tagId, String tag, int count) {
        LogReporter.newShowEvent().setPage(27).setParams(buildParams(tagId, tag)).setName("tag_photo_show").setElementId(804).setValue((double) count).report();
    }

    /**
     * Sends the same name and element id as logProfileOpen, so the two produce identical events.
     */
    public static void logProfileShow(String tagId, String tag) {
        sendTagLog(buildParams(tagId, tag), "tag_profile", 810);
    }

    public static void logJoinTopic(String tagId, String tag) {
        sendTagLog(buildParams(tagId, tag), "join_topic_button", 842);
    }

    public static void logPhotoClick(String tagId, String tag, int type) {
        sendTagEvent(buildParams(tagId, tag), "tag_photo_click", 805, type);
    }

    /**
     * Trending and recent shows share element 803 and differ only by name.
     */
    public static void logTrendingShow(String tagId, String tag) {
        sendTagLog(buildParams(tagId, tag), "tag_trending", 803);
    }

    public static void logRecentShow(String tagId, String tag) {
        sendTagLog(buildParams(tagId, tag), "tag_recent", 803);
    }

    public static void logProfileOpen(String tagId, String tag) {
        sendTagLog(buildParams(tagId, tag), "tag_profile", 810);
    }

    public static void logCollectToggle(boolean set, String tagId, String tag) {
        sendTagLog(buildParams(tagId, tag), set ? "collect_tag" : "cancel_collect_tag", set ? 1379 : 1380);
    }

    public static void logShareClick() {
        LogReporter.newClickEvent().setAction("CLICK_SHARE").report();
        Kanas.get().addEvent("CLICK_SHARE");
    }

    /**
     * Click event with value 0.
     */
    private static void sendTagLog(String params, String name, int elementId) {
        sendTagEvent(params, name, elementId, 0);
    }

    private static void sendTagEvent(String params, String name, int elementId, int type) {
        LogReporter.newClickEvent().setPage(27).setParams(params).setName(name).setElementId(elementId).setValue((double) type).report();
    }

    private static String buildParams(String tagId, String tag) {
        // For example, tagId "12" and tag "dance" give "tag_id=12&tag_name=dance&tag_type=rich"; a
        // null argument is formatted as the text "null".
        return StringUtils3.toStringOrEmpty(String.format("tag_id=%s&tag_name=%s&tag_type=rich", tagId, tag));
    }
}
