/*
 * Opens one feed item from a deep link: onCreate takes the last path segment of the intent's data
 * URI as a code, loadFeed fetches that feed page, and the first returned item is handed to a new
 * FeedPlayerManager to play. A missing code or a load error finishes the activity, so it does not
 * stay open without content.
 */
package com.dalrario.kwik.feed.detail;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.request.FeedFetcher;
import com.dalrario.kwik.feed.player.FeedPlayerManager;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class SingleFeedDetailActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For a URI whose path ends in "/photo/abc123", getLastPathSegment gives "abc123"; a null
        // URI or an empty segment leaves dataCorrect false.
        Uri uri = getIntent().getData();
        boolean dataCorrect = false;
        if (uri != null) {
            String code = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(code)) {
                loadFeed(code);
                dataCorrect = true;
            }
        }

        if (!dataCorrect) {
            finish();
        }
    }

    @SuppressLint("CheckResult")
    private void loadFeed(String code) {
        // The request is disposed when the activity reaches DESTROY, shows loading state through
        // RxLoadingTransformer, and delivers results on the main scheduler because both callbacks
        // touch the UI.
        FeedFetcher.fetchFeedPage(code)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new RxLoadingTransformer<>())
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(this::onFeedLoaded, this::onLoadError);
    }

    private void onFeedLoaded(FeedResponse response) {
        // Only the first item of the response is played; any further items are ignored.
        openPlayer(response.getItems().get(0));
    }

    private void onLoadError(Throwable t) {
        finish();
    }

    private void openPlayer(Feed feed) {
        final FeedPlayerManager feedPlayerManager = new FeedPlayerManager(this, -1);
        feedPlayerManager.play(feed, null, 0);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public String getUrl() {
        return "ks://photo";
    }

    @Override
    public String getPageName() {
        return "SINGLE_FEED_DETAIL";
    }

    @Override
    public int getPage() {
        return 286;
    }

    @Override
    public int getCategory() {
        return 4;
    }
}
