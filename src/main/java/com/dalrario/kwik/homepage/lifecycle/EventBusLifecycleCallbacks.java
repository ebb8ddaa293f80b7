/*
 * Subscribes itself to the default EventBus while the observed activity lives, and on a FlagHolder
 * event with a true flag resets every PrefetchFeedPageList kept in PageStateStore. Destroying the
 * activity also clears all stored page states.
 */
package com.dalrario.kwik.homepage.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.holder.FlagHolder;
import com.dalrario.kwik.homepage.feed.PrefetchFeedPageList;
import com.dalrario.kwik.homepage.feed.pagestate.PageStateStore;
import com.dalrario.networking.page.PageList;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ActivityLifecycleCallbacks to handle events in EventBus.
 */
public final class EventBusLifecycleCallbacks extends ActivityLifecycleAdapter {

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    super.onActivityCreated(activity, savedInstanceState);

    // The isRegistered check avoids the exception EventBus throws when a subscriber registers
    // twice.
    if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
      org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    super.onActivityDestroyed(activity);

    if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
      org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    PageStateStore.clearAll();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FlagHolder holder) {
    if (!holder.flag) {
      return;
    }

    for (Map.Entry<String, Map<String, Object>> entry : PageStateStore.getEntries()) {
      // The "pageList" value must be a PageList or null; null and other page lists fail the
      // instanceof check and are left as they are.
      PageList pageList = (PageList) entry.getValue().get("pageList");
      if (pageList instanceof PrefetchFeedPageList) {
        ((PrefetchFeedPageList) pageList).reset();
      }
    }
  }

}
