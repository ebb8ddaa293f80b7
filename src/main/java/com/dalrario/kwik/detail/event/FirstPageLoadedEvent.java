package com.dalrario.kwik.detail.event;

/**
 * Posted on the default bus once the first page of the detail list has loaded.
 */
public class FirstPageLoadedEvent {
}
