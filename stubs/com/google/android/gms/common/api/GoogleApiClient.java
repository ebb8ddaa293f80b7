// Stand-in for Google Play services (GoogleApiClient): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
  private final Context context;
  private final List<Api> apis;

  GoogleApiClient(Context context, List<Api> apis) {
    this.context = context;
    this.apis = apis;
  }

  public Context getContext() {
    return context;
  }

  public static final class Builder {
    private final Context context;
    private final List<Api> apis = new ArrayList<>();

    public Builder(Context context) {
      this.context = context;
    }

    public Builder addApi(Api api) {
      apis.add(api);
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(context, apis);
    }
  }
}
