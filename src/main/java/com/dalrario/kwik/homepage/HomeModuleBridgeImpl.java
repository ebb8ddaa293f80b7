/*
 * Serves the home module bridge. It reports availability, builds the intent that opens
 * HomeActivity, creates the hot-feed request and resolves localized titles. It also provides the
 * HomeInitModule used at app start.
 */
package com.dalrario.kwik.homepage;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.language.locale.LocalizedTextUtils;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.model.MultiLangText;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

public class HomeModuleBridgeImpl implements HomePageModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildHomeIntent(HomeIntentParams homeIntentParams) {
    Intent intent = new Intent(Activities.getContext(), HomeActivity.class);
    // CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above it.
    // NEW_TASK lets the intent be started from a context that is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    // Whoever reads the parameters back must use this same extra key.
    intent.putExtra("home_intent_params", homeIntentParams);
    return intent;
  }

  @Override
  public Observable<ApiResponse<FeedResponse>> createHotFeedsRequest(String prefetchHomePrefetchItemIds, int homePageResponseTimeoutInMills) {
    // Both branches pass the current cold-start flag, the prefetched item ids and the timeout. The
    // flagged API also takes a trailing 0.
    if (ExperimentFlags.isAlwaysEnabledB()) {
      return FeedApi.getFeedApi().fetchHot(AdColdStartInitModule.getColdStartFlag().get(), prefetchHomePrefetchItemIds, homePageResponseTimeoutInMills, 0);
    } else {
      return FeedApi.getDailySelectionApi().fetchHot(AdColdStartInitModule.getColdStartFlag().get(), prefetchHomePrefetchItemIds, homePageResponseTimeoutInMills);
    }
  }

  @Override
  public String getCurrentSelectedLanguage(MultiLangText multiLangText) {
    return LocalizedTextUtils.getLocalizedTitle(multiLangText);
  }

  @Override
  public InitModule createHomeInitModule() {
    return new HomeInitModule();
  }
}
