/*
 * Availability-checked entry point that creates a FeedPlayBridge for a host activity and an int
 * id.
 */
package com.dalrario.kwik.module.impl.feed;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.Availability;

public interface FeedModuleBridge<T> extends Availability {
  FeedPlayBridge<T> createFeedPlayBridge(HostActivity activity, int id);
}
