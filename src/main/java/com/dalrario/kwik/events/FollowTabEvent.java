package com.dalrario.kwik.events;

/**
 * Asks the home page to switch to its following tab.
 */
public class FollowTabEvent {
}
