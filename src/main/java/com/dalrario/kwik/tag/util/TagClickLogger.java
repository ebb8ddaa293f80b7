/*
 * Reports tag-page click events. Each method fills a ClickEvent with a fixed action code and a
 * name, some of them varied by a boolean argument, and sends it through a click log builder with
 * page 1 and a login-state parameter. The methods share no state and can be called in any order.
 */
package com.dalrario.kwik.tag.util;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Me;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;

public final class TagClickLogger {
    public static void logJoinTopicButtonClick() {
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.action = 842;
        clickEvent.name = "join_topic_button";

        // The params string is read from the login state at the moment of logging, so the same
        // click reports "login" or "logout" depending on when it happens.
        LogReporter.newClickLogBuilder()
                .setPage(1)
                .setParams(Me.get().isLoggedIn() ? "login" : "logout")
                .setClickEvent(clickEvent)
                .log();
    }

    /**
     * @param isTrending {@code true} if tab type is "Trending", "Recent" otherwise.
     */
    public static void logTagFeedType(boolean isTrending) {
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.action = 803;
        clickEvent.name = isTrending ? "trending" : "recent";

        LogReporter.newClickLogBuilder()
                .setPage(1)
                .setParams(Me.get().isLoggedIn() ? "login" : "logout")
                .setClickEvent(clickEvent)
                .log();
    }

    public static void logTagPhotoClick(boolean isRecent) {
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.action = 805;
        clickEvent.name = "tag_photo_click";
        // The value tells the two tabs apart: 1 when isRecent is true, 2 otherwise.
        clickEvent.value = isRecent ? 1 : 2;

        LogReporter.newClickLogBuilder()
                .setPage(1)
                .setParams(Me.get().isLoggedIn() ? "login" : "logout")
                .setClickEvent(clickEvent)
                .log();
    }

    public static void logTagProfileClick() {
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.action = 810;
        clickEvent.name = "tag_profile";

        LogReporter.newClickLogBuilder()
                .setPage(1)
                .setParams(Me.get().isLoggedIn() ? "login" : "logout")
                .setClickEvent(clickEvent)
                .log();
    }

    public static void logAuditionMusicState(boolean isTurnOff) {
        ClickEvent clickEvent = new ClickEvent();
        // The action code and the name switch together on isTurnOff, so a pause reports 906 with
        // the pause name and a start reports 904. TagStatLogger.logMusicAudition uses the same
        // pair of codes for close and open.
        clickEvent.action = isTurnOff ? 906 : 904;
        clickEvent.name = isTurnOff ? "tag_pause_audition_music" : "tag_audition_music";

        LogReporter.newClickLogBuilder()
                .setPage(1)
                .setParams(Me.get().isLoggedIn() ? "login" : "logout")
                .setClickEvent(clickEvent)
                .log();
    }
}
