package com.dalrario.kwik.event;

/**
 * Posted after the current user's profile was edited and saved.
 */
public class ProfileUpdatedEvent {
}
