// Stand-in for Google Play services (GoogleSignInClient): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
  private final Context context;
  private final GoogleSignInOptions options;

  GoogleSignInClient(Context context, GoogleSignInOptions options) {
    this.context = context;
    this.options = options;
  }

  public Intent getSignInIntent() {
    return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
        .setPackage(context.getPackageName());
  }

  /** There is no signed-in account to restore: always fails with SIGN_IN_REQUIRED. */
  public Task<GoogleSignInAccount> silentSignIn() {
    return Task.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
  }

  public Task<Void> signOut() {
    return Task.forResult(null);
  }
}
