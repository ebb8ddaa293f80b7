package com.dalrario.kwik.profile.event;

/**
 * Carries no data. It hides the new-download dot.
 */
public class DownloadDotClearEvent {}
