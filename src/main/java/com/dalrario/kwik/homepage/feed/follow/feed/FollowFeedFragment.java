/*
 * Loads the home follow feed page by page for a logged-in user, and returns an empty feed for a
 * logged-out user. Each network response clears the cold-start flag and is reported through a
 * FeedStatReporter. When the first page comes back empty, loadRecommendUsers fetches recommended
 * users and posts them on the UI thread for RecommendUsersTips.
 */
package com.dalrario.kwik.homepage.feed.follow.feed;

import android.os.SystemClock;

import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.feed.logger.FeedStatReporter;
import com.dalrario.kwik.homepage.feed.follow.tips.RecommendUsersTips;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.RecommendUsersResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;

import io.reactivex.Observable;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class FollowFeedFragment extends HomeFeedPageList {
    @Override
    protected Observable<FeedResponse> createObservable() {
        if (Me.get().isLogined()) {
            FeedStatReporter reporter = new FeedStatReporter(2, isFirstPage(), AdColdStartInitModule.getColdStartFlag().get(), SystemClock.elapsedRealtime());
            String cursor;
            // The first page, or a state with no page loaded yet, sends a null cursor; later pages
            // resume from the latest page's mCursor.
            if (isFirstPage() || getLatestPage() == null) {
                cursor = null;
            } else {
                cursor = getLatestPage().mCursor;
            }
            // The cold-start flag goes out with each request and is set false on the first
            // response, so only requests sent before any success carry it as true.
            return FeedApi.getFeedApi().fetchMyFollow(cursor, AdColdStartInitModule.getColdStartFlag().get(), getRetainCount())
                .map(new ResponseMapFunction<>()).doOnError(e -> {
                e.printStackTrace();
                reporter.report(8, false, null);
            }).doOnNext(response -> AdColdStartInitModule.getColdStartFlag().set(false)).doOnNext(response -> reporter.report(7, false, response.mLlsid)).doOnNext(response -> {
                // An empty first page falls back to recommended users
                if (isFirstPage() && CollectionUtils.isEmpty(response.getItems())) {
                    // The lookup blocks the thread that delivers this response. Any exception is
                    // caught, so a failed lookup still lets the empty page load normally.
                    try {
                        loadRecommendUsers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Logged-out users get an empty feed
            FeedResponse empty = new FeedResponse();
            // The response carries an empty feed list rather than no list.
            empty.mFeeds = Collections.emptyList();
            return Observable.just(empty);
        }
    }

    @Override
    protected void onPageLoaded(boolean fromCache, FeedResponse response) {
        super.onPageLoaded(fromCache, response);
        // Cached pages leave the badge in place, and only a first page from the network removes
        // it.
        if (isFirstPage() && !fromCache) {
            BadgeManager.getInstance().removeBadge(4);
        }

    }

    void loadRecommendUsers() {
        // blockingFirst waits on the calling thread, which here is the thread running the feed's
        // doOnNext.
        RecommendUsersResponse response = ServiceRegistry.getApiService().listRecommendUsers(2, Me.get().getId())
            .map(new ResponseMapFunction<>()).blockingFirst();
        ThreadUtils3.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event is posted only when at least one recommended user came back.
                if (response != null && !CollectionUtils.isEmpty(response.getItems())) {
                    EventBus.getDefault().post(new RecommendUsersTips.RecommendUsersEvent(response));
                }

            }
        });
    }

    @Override
    protected String getPageKey() {
        return "follow_user_recommend";
    }
}
