// Stand-in for Google Play services (SmsRetrieverClient): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
  SmsRetrieverClient() {
  }

  /** No SMS is ever retrieved: the task fails at once. */
  public Task<Void> startSmsRetriever() {
    return Task.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
  }
}
