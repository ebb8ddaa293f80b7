package com.dalrario.kwik.edit.clip.trim.event;

/**
 * Posted on the EventBus whenever the trim range of the clip page changes.
 */
public final class ClipRangeChangedEvent {
}
