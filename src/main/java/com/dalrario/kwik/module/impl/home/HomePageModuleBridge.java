package com.dalrario.kwik.module.impl.home;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.MultiLangText;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.Availability;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

public interface HomePageModuleBridge extends Availability {
  Intent buildHomeIntent(HomeIntentParams params);

  /**
   * Returns the hot feeds request for the given type and featured feed count, wrapped in an Observable.
   */
  Observable<ApiResponse<FeedResponse>> createHotFeedsRequest(String type, int featuredFeedsCount);

  String getCurrentSelectedLanguage(MultiLangText multiLangText);

  InitModule createHomeInitModule();
}
