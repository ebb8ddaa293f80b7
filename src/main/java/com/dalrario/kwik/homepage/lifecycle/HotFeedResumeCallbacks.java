/*
 * Starts feed and tag prefetching on resume. On a pause that is not finishing, it stops tag
 * prefetching, and stops feed prefetching too unless the home feed shows the tab with tagId 2001.
 */
package com.dalrario.kwik.homepage.lifecycle;

import android.app.Activity;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.homepage.feed.util.prefetch.FeedPrefetchCache;

/**
 * ActivityLifecycleCallbacks for enable prepare when user in Hot feed.
 */
public final class HotFeedResumeCallbacks extends ActivityLifecycleAdapter {

  @Override
  public void onActivityResumed(Activity activity) {
    super.onActivityResumed(activity);

    FeedPrefetchCache.startPrefetch();

    FeedPrefetchCache.enableTagPrefetch();
  }

  @Override
  public void onActivityPaused(Activity activity) {
    super.onActivityPaused(activity);

    // A finishing activity keeps both prefetch states unchanged.
    if (activity.isFinishing()) {
      return;
    }

    FeedPrefetchCache.disableTagPrefetch();

    if (isNotOnHotFeed(activity)) {
      FeedPrefetchCache.stopPrefetch();
    }
  }

  private boolean isNotOnHotFeed(Activity activity) {
    // Assumes the activity is a HomeActivity; e.g. a HomeMainFragment on a tab with tagId 2001
    // returns false.
    HomeActivity homeActivity = (HomeActivity) activity;
    return !(homeActivity.getCurrentFragment() instanceof HomeMainFragment)
        || ((HomeMainFragment) homeActivity.getCurrentFragment()).getCurrentTabInfo().tagId
        != 2001;
  }

}
