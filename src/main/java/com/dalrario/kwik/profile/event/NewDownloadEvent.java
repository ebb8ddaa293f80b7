package com.dalrario.kwik.profile.event;

/**
 * Carries no data. It marks that a new download is waiting to be seen.
 */
public class NewDownloadEvent {}
