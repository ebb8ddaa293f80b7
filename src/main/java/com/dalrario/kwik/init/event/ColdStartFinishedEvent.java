package com.dalrario.kwik.init.event;

/**
 * Posted once the first home feed page of a cold start has loaded, or failed to load.
 */
public class ColdStartFinishedEvent {
}
