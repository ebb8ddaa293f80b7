/*
 * Drives playback logging from page changes in the detail pager. When PageChangeHandler calls
 * onPageLeave, it runs the rating checks. An ad feed then gets an EnterLogBundle and starts
 * playing through a MediaSource that carries the feed and the bundle. Any other feed reports a
 * VideoStatLogger entry instead. onPageEnter sets a PagePlayer's source type by scroll direction
 * and then releases the player.
 */
package com.dalrario.kwik.detail.pager.scroll;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.detail.preload.DetailFeedChecks;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.player.feed.stat.EnterLogBundle;
import com.dalrario.kwik.player.feed.stat.VideoStatLogger;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

public class PlayLogPresenter extends PageChangeHandler<DetailPageComponents> {

    @Override
    protected PageRecyclerView getRecyclerView() {
        return getContext2().pageRecyclerView;
    }

    @Override
    protected int getCurrentPage() {
        return getContext2().getPosition();
    }

    @Override
    protected void onPageLeave(int currentPage, int prePage) {
        DetailFeed model = (DetailFeed) getModel();
        // The three rating checks run on every page leave, before the ad branch, using the
        // activity's start time and the feed's photo id.
        RatingScheduler.checkForegroundDuration(getContext2().activity, getContext2().activity.getStartTimeMillis());
        RatingScheduler.checkTriggerTag(getContext2().activity, model.getPhotoId());
        RatingScheduler.onEventCount(getContext2().activity);

        if (model.isAd()) {
            final long startMs;
            final long endMs;
            // enterMode and the time pair depend on how the page was reached. With a real previous
            // page (prePage != -1), the current clocks are used, with 3 when moving forward and 2
            // otherwise. With no previous page, a type-seven feed gives 5 and other feeds 1, both
            // using the activity start times. Example: currentPage 4 and prePage 3 give 3; prePage
            // -1 for a non-type-seven feed gives 1.
            int enterMode = 2;
            if (prePage != -1) {
                if (currentPage > prePage) {
                    enterMode = 3;
                }
                // startMs and endMs come from different clocks: wall time and elapsed realtime.
                startMs = System.currentTimeMillis();
                endMs = SystemClock.elapsedRealtime();
            } else if (DetailFeedChecks.isTypeSeven(model, getContext2().feedCallbacks)) {
                // The type is cleared once it has been used here.
                DetailFeedChecks.clearType(getContext2().feedCallbacks);
                enterMode = 5;
                startMs = getContext2().activity.getStartTimeMillis();
                endMs = getContext2().activity.getStartElapsedRealtime();
            } else {
                enterMode = 1;
                startMs = getContext2().activity.getStartTimeMillis();
                endMs = getContext2().activity.getStartElapsedRealtime();
            }

            final EnterLogBundle enterBundle = new EnterLogBundle();
            enterBundle.sourceType = 7;
            enterBundle.startMs = startMs;
            enterBundle.endMs = endMs;
            enterBundle.enterMode = enterMode;
            // Both source strings are empty; the feed and the enter bundle travel only as extras
            // under these keys.
            MediaSource mediaSource = new MediaSource.MediaSourceBuilder("", "")
                    .putExtra("key_feed", model.getFeed())
                    .putExtra("key_feed_enter_log_bundle", enterBundle)
                    .build();
            getContext2().player.play(mediaSource);
        } else {
            // Non-ad feeds are not played here; only a page message with the feed's log params is
            // reported, with the photo id as the session id.
            ClientEvent.ClientPageMessage pageMessage = new ClientEvent.ClientPageMessage();
            pageMessage.type = 4;
            pageMessage.sourceType = 7;
            pageMessage.params = FeedUtils.buildLogParams(model.feed).toString();
            VideoStatLogger videoStatLogger = new VideoStatLogger();
            videoStatLogger.setSessionId(model.getPhotoId());
            videoStatLogger.setPlayMode(2);
            videoStatLogger.setEnterBundle(pageMessage);
            videoStatLogger.report();
        }
    }

    @Override
    protected void onPageEnter(int currentPage, int prePage) {
        final FeedPlayer player = getContext2().player;
        // Example: moving from page 2 to 3 gives 8, and moving back from 3 to 2 gives 7; equal
        // pages also give 7.
        int resumeMode = currentPage > prePage ? 8 : 7;
        if (player instanceof PagePlayer) {
            ((PagePlayer) player).setSourceType(resumeMode);
        }
        // Release runs for every player type, after any source type has been set.
        player.release();
        Log.i("KwikVodPlayer", "\u300arelease position\u300b:position = " + currentPage + " pre = " + prePage);
    }
}
