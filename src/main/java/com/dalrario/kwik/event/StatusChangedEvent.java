package com.dalrario.kwik.event;

/**
 * Posted when the saved statuses changed.
 */
public class StatusChangedEvent {
}
