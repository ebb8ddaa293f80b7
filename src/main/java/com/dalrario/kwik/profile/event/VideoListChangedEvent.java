package com.dalrario.kwik.profile.event;

/**
 * Carries no data. It is posted when the list of saved videos has changed.
 */
public class VideoListChangedEvent {}
