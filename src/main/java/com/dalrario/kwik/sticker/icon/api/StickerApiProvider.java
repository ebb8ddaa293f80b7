/*
 * Builds the StickerApi client on the first getService call, using the API router and the
 * networking scheduler, and returns that same instance on later calls.
 */
package com.dalrario.kwik.sticker.icon.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class StickerApiProvider {
  private static StickerApi service;

  public static StickerApi getService() {
    if (service == null) {
      service = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING))
          .build().create(StickerApi.class);
    }
    return service;
  }
}
