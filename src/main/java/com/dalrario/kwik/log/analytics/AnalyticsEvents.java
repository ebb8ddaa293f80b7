/*
 * Sends named app events to every registered analytics backend, adding the same device, user and
 * language fields to each one. Every public log method picks an event name and, if the event needs
 * them, builds extra fields with feedParams, followParams or durationParams. It then hands both to
 * track. track builds the common fields, merges in the extras and passes the one resulting Bundle
 * to each tracker in list order. The trackers' init methods are not called here.
 */
package com.dalrario.kwik.log.analytics;

import android.os.Bundle;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsEvents {

    /**
     * Trackers that receive every event, in dispatch order. The static block below fills the list
     * with the two singletons, so nothing needs to be registered before the first call.
     */
    private static List<AnalyticsTracker> trackers = new ArrayList<>();

    static {
        trackers.add(AppsFlyerAnalytics.getInstance());
        trackers.add(FirebaseAnalyticsTracker.getInstance());
    }


    public static void logAppLaunch() {
        track("App Launch");
    }

    /**
     * The duration is stored unchanged as a long under appUseDuration; no unit conversion happens
     * here.
     */
    public static void logAppStay(final long duration) {
        track("App Stay", durationParams(duration));
    }

    public static void logActiveUser() {
        track("Active User");
    }

    public static void logLogin() {
        track("Login");
    }

    public static void logPushClick() {
        track("Push Click");
    }

    public static void logVideoUpload() {
        track("Video Upload");
    }

    /**
     * The position argument is stored as the int field enterence_tab, next to the photo and author
     * fields taken from the feed.
     */
    public static void logVideoView(Feed feed, int position) {
        track("Video View", feedParams(feed, position));
    }

    public static void logVideoLike(Feed feed, int position) {
        track("Video Like", feedParams(feed, position));
    }

    public static void logVideoShare(Feed feed, int position) {
        track("Video Share", feedParams(feed, position));
    }

    public static void logVideoComment(Feed feed, int position) {
        track("Video Comment", feedParams(feed, position));
    }

    public static void logVideoPlayFinished(final Feed feed, final int position) {
        track("Video Play Finished", feedParams(feed, position));
    }

    /**
     * The result int goes in unchanged as is_success, so callers decide how success is encoded.
     */
    public static void logFollow(final String userId, final int result) {
        track("follow", followParams(userId, result));
    }

    public static void logUnfollow(final String userId, final int result) {
        track("unfollow", followParams(userId, result));
    }

    private static void track(final String eventName) {
        track(eventName, null);
    }

    /**
     * The common fields are put into the Bundle first, so a user field with the same key replaces
     * the common value. A null Bundle adds nothing. The same Bundle instance goes to every
     * tracker, so a tracker that changes it would affect the trackers after it.
     */
    private static void track(final String eventName, final Bundle userParams) {
        Bundle bundle = commonParams();
        if (userParams != null) {
            bundle.putAll(userParams);
        }
        for (AnalyticsTracker tracker : trackers) {
            tracker.logEvent(eventName, bundle);
        }

    }

    /**
     * Rebuilt on each event, so a login or logout takes effect on the next event. When nobody is
     * logged in, user_id is put in with a null value rather than left out.
     */
    private static Bundle commonParams() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", AppConfig.getDid());
        String userId = Me.get().isLoggedIn() ? Me.get().getId() : null;
        bundle.putString("user_id", userId);
        bundle.putString("language", LocaleUtils.getLanguage());
        return bundle;
    }

    /**
     * Each field value comes from FeedUtils; this method only decides the keys and whether each
     * one is a String or an int.
     */
    public static Bundle feedParams(final Feed feed, final int position) {
        Bundle bundle = new Bundle();
        bundle.putString("photo_id", FeedUtils.getPhotoId(feed));
        bundle.putString("author_id", FeedUtils.getAuthorId(feed));
        bundle.putInt("photo_type", FeedUtils.getPhotoType(feed));
        bundle.putInt("enterence_tab", position);
        return bundle;
    }

    public static Bundle followParams(final String userId, final int result) {
        Bundle bundle = new Bundle();
        bundle.putString("follow_user", userId);
        bundle.putInt("is_success", result);
        return bundle;
    }

    public static Bundle durationParams(final long duration) {
        Bundle bundle = new Bundle();
        bundle.putLong("appUseDuration", duration);
        return bundle;
    }
}
