/*
 * Sends statistics for tag pages through LogReporter. There is a plain click record for the
 * join-topic button, a click record that carries a music package for audition open or close, and a
 * timing record that carries one element package per shown tag photo. Each method builds its
 * payload locally and logs it at once, with no shared state.
 */
package com.dalrario.kwik.tag.util;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.tag.TagFeedEvent;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.BatchElementPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicPackage;

import java.util.List;

public final class TagStatLogger {
    public static void logJoinTopicButtonEvent() {
        LogReporter.newClickLogBuilder()
                .setName("join_topic_button")
                .setAction(842)
                .setType(1)
                .log();
    }

    public static void logMusicAudition(boolean isOpen, Music music) {
        MusicPackage musicInfo = new MusicPackage();
        musicInfo.id = StringUtils3.toStringOrEmpty(music.mId);
        musicInfo.name = StringUtils3.toStringOrEmpty(music.mName);
        musicInfo.type = "1";

        ClientStat2 clientStat = new ClientStat2();
        clientStat.musicPackage = musicInfo;

        LogReporter.newClickLogBuilder()
                .setName(isOpen ? "open" : "close")
                .setAction(isOpen ? 904 : 906)
                .setType(1)
                .setContentPackage(clientStat)
                .log();
    }

    public static void logTagPhotosShow(List<TagFeedEvent> feedEvents) {
        if (CollectionUtils.isEmpty(feedEvents)) {
            return;
        }

        // The array is sized to the whole list and indexed by list position, so an event skipped
        // below leaves its slot null and later elements do not shift. With three events where the
        // second has no user, only slots 0 and 2 are filled.
        ElementPackage[] elementPackages = new ElementPackage[feedEvents.size()];
        for (int i = 0; i < feedEvents.size(); i++) {
            Feed feed = feedEvents.get(i).feed;
            if (feed == null || feed.mUser == null) {
                continue;
            }

            ElementPackage elementPackage = new ElementPackage();
            elementPackage.extra = StringUtils3.toStringOrEmpty(elementPackage.extra);
            elementPackage.authorId = Long.valueOf(feed.mUser.mId);
            elementPackage.type = 1;
            elementPackage.photoId = StringUtils3.toStringOrEmpty(feed.mPhoto.mId);
            elementPackage.tag = StringUtils3.toStringOrEmpty(feed.mPassBack.mExpTag);
            // The index comes from the event's own position field, not from the loop index i.
            elementPackage.index = feedEvents.get(i).position;

            elementPackages[i] = elementPackage;
        }

        BatchElementPackage elements = new BatchElementPackage();
        elements.elementPackages = elementPackages;

        ClientStat2 clientStat = new ClientStat2();
        clientStat.batchElementPackage = elements;

        // This goes out as a timing record with status 1, using 804 as both the type and the
        // action.
        LogReporter.newTimingLogBuilder()
                .setStatus(1)
                .setName("tag_photos_show")
                .setType(804)
                .setAction(804)
                .setContentPackage(clientStat)
                .log();
    }
}
