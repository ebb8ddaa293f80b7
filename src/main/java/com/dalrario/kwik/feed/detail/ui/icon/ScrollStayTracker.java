/*
 * Measures how long the user keeps scrolling the detail page and logs it when the detail fragment
 * pauses. The scroll listener records the first and the latest scroll time, a fragment resume
 * resets both to zero, and a pause logs their difference through the play logger.
 */
package com.dalrario.kwik.feed.detail.ui.icon;

import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;

public class ScrollStayTracker extends FeedPlayerPresenter {

    private NestedScrollView scrollView;
    private long firstScrollTime = 0L;
    private long lastScrollTime = 0L;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        scrollView = (NestedScrollView) findView(R.id.feed_scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Zero means no scroll yet, so only the first scroll after a reset sets the start.
                if (firstScrollTime == 0L) {
                    firstScrollTime = System.currentTimeMillis();
                }
                lastScrollTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
        super.onModelBound(feedWrapper, context);

        getDetailFragment().addHelperCallback(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                super.onFragmentResumed(fm, fragment);
                // Resetting on resume keeps each visit's measurement separate.
                firstScrollTime = 0L;
                lastScrollTime = 0L;
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment fragment) {
                super.onFragmentPaused(fm, fragment);
                FeedLogger logger = buildPlayParams();
                if (logger != null) {
                    // With scrolls at 1000 ms and 4500 ms after a reset, the logged value is 3500
                    // ms; with no scroll both stay 0 and 0 is logged.
                    Log.i("staylen", "onVisibilityChanged: " + (lastScrollTime - firstScrollTime));
                    logger.logStayDuration(lastScrollTime - firstScrollTime);
                }
            }
        });
    }

}
