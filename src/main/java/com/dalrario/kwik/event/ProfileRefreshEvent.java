package com.dalrario.kwik.event;

/**
 * Asks the open profile to load again.
 */
public class ProfileRefreshEvent {
}
