package com.dalrario.kwik.status.event;

/**
 * Empty marker event; StatusBackupInitModule posts it on user logout.
 */
public class StatusRefreshEvent {
}
