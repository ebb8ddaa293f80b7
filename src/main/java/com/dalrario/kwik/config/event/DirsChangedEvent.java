package com.dalrario.kwik.config.event;

/**
 * Posted on EventBus when the app's storage directories have moved.
 */
public class DirsChangedEvent {
}
