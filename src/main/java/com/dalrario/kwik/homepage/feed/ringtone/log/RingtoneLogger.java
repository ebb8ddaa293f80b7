/*
 * Builds analytics events for the ringtone and MP3 actions on the single-feed page and hands them
 * to LogReporter. Button clicks and dialog choices go through logEvent as named click events.
 * Progress of setting or changing a ringtone goes through logRingtoneEvent as task events that
 * carry an action id and a status. Both paths attach the content package from buildPhotoInfo and
 * the optional sound package from buildUgcSoundInfo, with the same page number and page URL.
 */
package com.dalrario.kwik.homepage.feed.ringtone.log;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.StringUtils3;
import com.kuaishou.proto.log.content.event.model.ContentProtos;

import java.util.Locale;

public final class RingtoneLogger {

    public static void logRingClick(Feed feed) {
        logEvent(feed, "single_feed_ring_click");
    }

    public static void logRingSettingsConfirm(Feed feed) {
        logEvent(feed, "ring_settings_confirm");
    }

    public static void logRingSettingsCancel(Feed feed) {
        logEvent(feed, "ring_settings_cancel");
    }

    public static void logMp3Click(Feed feed) {
        logEvent(feed, "single_feed_mp3_click");
    }

    public static void logEvent(Feed feed, String eventName) {
        ContentProtos.EventPackage elementPackage = new ContentProtos.EventPackage();
        elementPackage.contentPackage = buildPhotoInfo(feed);
        elementPackage.soundPackage = buildUgcSoundInfo(feed);
        LogReporter.newClickEvent().setEventPackage(elementPackage).setElementName(eventName).setPage(285).setPageUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", 12)).log();
    }
    public static void logRingtoneSetStart(Feed feed) {
        logRingtoneEvent(feed, 1857, 7);
    }

    public static void logRingtoneSetSuccess(Feed feed) {
        logRingtoneEvent(feed, 1857, 8);
    }

    public static void logRingtoneSetFailed(Feed feed) {
        logRingtoneEvent(feed, 1857, 9);
    }

    public static void logRingtoneChangeStart(Feed feed) {
        logRingtoneEvent(feed, 1858, 7);
    }

    public static void logRingtoneChangeSuccess(Feed feed) {
        logRingtoneEvent(feed, 1858, 8);
    }

    /**
     * stageType is sent as the action id and resultType as the status. The wrappers above pass
     * 1857 or 1858 together with 7, 8 or 9.
     */
    public static void logRingtoneEvent(Feed feed, int stageType, int resultType) {
        ContentProtos.EventPackage elementPackage = new ContentProtos.EventPackage();
        elementPackage.contentPackage = buildPhotoInfo(feed);
        elementPackage.soundPackage = buildUgcSoundInfo(feed);
        LogReporter.newTaskEvent().setEventPackage(elementPackage).setPage(285).setPageUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", 12)).setActionId(stageType).setStatus(resultType).log();
    }

    /**
     * feed, feed.mPhoto and feed.mPassBack are dereferenced without checks, so a null in any of
     * them throws NullPointerException before anything is logged.
     */
    public static ContentProtos.ContentPackage buildPhotoInfo(Feed feed) {
        ContentProtos.ContentPackage photoInfo = new ContentProtos.ContentPackage();
        photoInfo.type = 1;
        photoInfo.photoId = StringUtils3.toStringOrEmpty(feed.mPhoto.mId);
        photoInfo.passBack = StringUtils3.toStringOrEmpty(feed.mPassBack.mTrackId);
        photoInfo.expTag = StringUtils3.toStringOrEmpty(FeedUtils.getLabelText(feed));
        return photoInfo;
    }

    /**
     * Returns null when the photo has no UGC sound, and the event then carries no sound package.
     * Otherwise the name is the author name with "'sound" appended, so author "abc" gives
     * "abc'sound".
     */
    public static ContentProtos.SoundPackage buildUgcSoundInfo(Feed feed) {
        if (feed.mPhoto.mUgcSound != null) {
            ContentProtos.SoundPackage audioInfo = new ContentProtos.SoundPackage();

            audioInfo.id = feed.mPhoto.mUgcSound.mId;
            audioInfo.name = feed.mPhoto.mUgcSound.mAuthorName + "'sound";

            return audioInfo;
        }

        return null;
    }
}
