package com.dalrario.kwik.event;

/**
 * Posted when a work has been published.
 */
public class PublishSuccessEvent {
}
