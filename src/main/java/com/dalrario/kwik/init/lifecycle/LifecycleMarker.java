package com.dalrario.kwik.init.lifecycle;

/**
 * Has no fields. Only the event type matters to subscribers.
 */
public class LifecycleMarker {
  // EventBus event received by ActivityTrackingCallbacks
}
