package com.dalrario.kwik.atuser.event;

/**
 * Signals that the selection of users has changed.
 */

public class AtUserChangedEvent {

}
