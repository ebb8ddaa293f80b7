package com.dalrario.kwik.status.event;

/**
 * Empty marker event; its type alone carries the message.
 */
public class StatusSyncEvent {
}
