/*
 * Empty marker event, posted after a delete; it collapses the edit bar.
 */
package com.dalrario.kwik.profile.download.event;

public class DownloadChangedEvent {
}
