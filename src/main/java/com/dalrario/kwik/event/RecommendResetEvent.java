package com.dalrario.kwik.event;

/**
 * Asks the shown recommendations to be dropped and fetched anew.
 */
public class RecommendResetEvent {
}
