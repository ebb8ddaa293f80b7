// Stand-in for Google Play services (SmsRetriever): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

public final class SmsRetriever {
  private SmsRetriever() {
  }

  public static SmsRetrieverClient getClient(Activity activity) {
    return new SmsRetrieverClient();
  }
}
