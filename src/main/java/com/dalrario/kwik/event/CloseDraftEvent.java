package com.dalrario.kwik.event;

/**
 * Asks the open drafts page to close.
 */
public class CloseDraftEvent {
}
