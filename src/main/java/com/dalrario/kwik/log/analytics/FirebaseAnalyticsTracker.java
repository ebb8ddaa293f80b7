/*
 * Forwards analytics events to Firebase Analytics. init, in the main process only, turns
 * collection on, sets the current user id and applies a 10-second minimum and a 30-minute timeout
 * for sessions. logEvent passes each event name and Bundle through unchanged.
 */
package com.dalrario.kwik.log.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.ProcessUtils;

import java.util.concurrent.TimeUnit;

public final class FirebaseAnalyticsTracker implements AnalyticsTracker {

    private static final long SESSION_TIMEOUT = TimeUnit.MINUTES.toMillis(30);
    private static final long MIN_SESSION_DURATION = TimeUnit.SECONDS.toMillis(10);

    public static FirebaseAnalyticsTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FirebaseAnalyticsTracker() {
    }

    public void init(Context context) {
        if(!ProcessUtils.isMainProcess()) {
            return;
        }

        // Collection is enabled explicitly here, and the user id is read once, so a later login is
        // not reflected until init runs again.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setUserId(Me.get().getId());
        analytics.setMinimumSessionDuration(MIN_SESSION_DURATION);
        analytics.setSessionTimeoutDuration(SESSION_TIMEOUT);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        // Gets the FirebaseAnalytics instance again on every event, using the context from
        // Activities, and passes the Bundle straight through.
        FirebaseAnalytics.getInstance(Activities.getContext()).logEvent(eventName, params);
    }

    private static final class InstanceHolder {
        static final FirebaseAnalyticsTracker INSTANCE = new FirebaseAnalyticsTracker();
    }
}
