/*
 * Single method through which AnalyticsEvents sends an event name and its field Bundle to one
 * analytics backend.
 */
package com.dalrario.kwik.log.analytics;

import android.os.Bundle;

public interface AnalyticsTracker {

    void logEvent(String eventName, Bundle params);
}
