// Stand-in for Firebase Analytics (an analytics service, not rebuilt): keeps its settings and
// sends no event anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;
  private boolean collectionEnabled;
  private String userId;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void setMinimumSessionDuration(long millis) {
  }

  public void setSessionTimeoutDuration(long millis) {
  }

  public void logEvent(String name, Bundle params) {
  }
}
