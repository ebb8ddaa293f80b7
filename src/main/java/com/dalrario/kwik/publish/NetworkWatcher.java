/*
 * Keeps publish requests that must wait for Wi-Fi and resubmits them when connectivity changes to
 * Wi-Fi. The constructor registers a connectivity receiver on the app context. PublishManager
 * parks requests with addPendingRequest and reads them with getPendingRequests. retryWifiRequests
 * submits each Wi-Fi-only request back to the PublishManager singleton.
 */
package com.dalrario.kwik.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class NetworkWatcher {
  /**
   * Copy-on-write list, so the receiver's iteration and removals from PublishManager do not
   * interfere with each other.
   */
  private final List<PublishRequest> pendingRequests = new CopyOnWriteArrayList<>();

  NetworkWatcher() {
    BroadcastReceiver receiver = new BroadcastReceiver() {
      // Last network seen by this receiver, seeded at construction so the first broadcast is
      // compared against the state at startup.
      private NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo();

      @Override
      public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
          NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo();
          // Same object, or both null: nothing changed.
          if (this.networkInfo == networkInfo)
            return;
          // A change between networks of the same type, such as Wi-Fi to Wi-Fi, is ignored. Mobile
          // to Wi-Fi goes on to the retry below.
          if (this.networkInfo != null && networkInfo != null && this.networkInfo.getType() == networkInfo.getType())
            return;
          // Losing the network (null) is stored but triggers nothing; only arriving on Wi-Fi
          // retries.
          if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            retryWifiRequests();
          this.networkInfo = networkInfo;
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    Activities.getContext().registerReceiver(receiver, filter);
  }

  List<PublishRequest> getPendingRequests() {
    return pendingRequests;
  }

  void addPendingRequest(PublishRequest request) {
    pendingRequests.add(request);
  }

  /**
   * Submitting a request does not remove it from pendingRequests.
   */
  void retryWifiRequests() {
    for (PublishRequest request : pendingRequests) {
      if (request.uploadRequest != null && request.uploadRequest.mWifiOnly) {
        PublishManager.getInstance().submit(request);
      }
    }
  }
}
