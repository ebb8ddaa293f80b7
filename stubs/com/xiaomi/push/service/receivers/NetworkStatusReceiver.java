// Stand-in for the MiPush SDK's network receiver (a push service, not rebuilt): there is no push
// connection here for a network change to resume.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
