// Stand-in for Google Play services (CredentialsApi): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface CredentialsApi {
  PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request);
}
