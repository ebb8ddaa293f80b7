package com.dalrario.kwik.homepage;

import android.app.Application;
import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.holder.OffsetHolder;
import com.dalrario.kwik.floating.FloatingWidgetManager;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabsCreator;
import com.dalrario.kwik.homepage.guide.api.GuideApiProvider;
import com.dalrario.kwik.homepage.guide.model.GuideConfig;
import com.dalrario.kwik.homepage.language.locale.LanguageSwitcher;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.GuideInfo;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

public final class HomeInitModule extends InitModule {
  @Override
  public void onAppCreate(Application app) {
    super.onAppCreate(app);
    FloatingWidgetManager.getInstance();
    // Tab preloading runs on the init executor instead of inside app creation.
    runWithWatchDog(() -> prefetchFeeds());
  }

  private static void prefetchFeeds() {
    HomeTabsCreator.preloadServerTabs();
  }

  @Override
  public void onAppLaunch() {
    super.onAppLaunch();
    LanguageSwitcher.refreshLanguageIfNeeded();
    // Empty guide responses are filtered out, yet doFinally still posts the sync message on empty,
    // error or success; errors are only printed.
    GuideApiProvider.getApi().fetchActiveGuide()
    .map(new ResponseMapFunction<>())
    .filter(HomeInitModule::hasItems)
    .doOnNext(HomeInitModule::sortAndMark)
    .doFinally(HomeInitModule::postSyncDone)
    .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }

  private static boolean hasItems(GuideConfig response) {
    return !CollectionUtils.isEmpty(response.mItems);
  }

  private static int compareByUpdateTime(GuideInfo lhs, GuideInfo rhs) {
    // Arguments are swapped so the sort is descending: update times 5, 9, 7 order as 9, 7, 5.
    return Long.compare(rhs.mUpdateTime, lhs.mUpdateTime);
  }

  // Sorts newest first and stores the first item and the latest item of each guide code.
  private static void sortAndMark(GuideConfig response) {
    Collections.sort(response.mItems, (l, r) -> compareByUpdateTime(l, r));

    // Cached values are read once before the loop, so each comparison is against what was stored
    // before this sync.
    GuideInfo firstItem = CachedLoginInfo.getLastNewGuide();
    GuideInfo guideTwoItem = CachedLoginInfo.getLastPosterGuide();
    GuideInfo guideOneItem = CachedLoginInfo.getLastMVGuide();
    boolean seenOne = false;
    boolean seenTwo = false;

    int size = response.mItems.size();
    for (int i = 0; i < size; i++) {
      GuideInfo item = response.mItems.get(i);

      // Only the newest item can become the first item, and it is rewritten only when its id
      // differs from the cached one.
      if (i == 0 && (firstItem == null || !TextUtils.equals(firstItem.mId, item.mId))) {
        CachedLoginInfo.setLastNewGuide(item);
      }

      // Because items are newest first, only the first match for a code is considered, and it is
      // stored only when its id differs from the cached one. Codes other than 1 and 2 are ignored.
      switch (item.mGuideCode) {
        case 1:
          if (!seenOne && (guideOneItem == null || !TextUtils.equals(guideOneItem.mId, item.mId))) {
            CachedLoginInfo.setLastMVGuide(item);
          }
          seenOne = true;
          break;
        case 2:
          if (!seenTwo && (guideTwoItem == null || !TextUtils.equals(guideTwoItem.mId, item.mId))) {
            CachedLoginInfo.setLastPosterGuide(item);
          }
          seenTwo = true;
      }
    }
  }

  private static void postSyncDone() {
    EventBus.getDefault().post(new OffsetHolder(0));
  }

}
