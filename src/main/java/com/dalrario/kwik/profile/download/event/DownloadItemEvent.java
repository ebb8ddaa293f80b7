/*
 * Event object that holds a single DownloadItem in a final field.
 */
package com.dalrario.kwik.profile.download.event;

import com.dalrario.kwik.profile.download.model.DownloadItem;

public class DownloadItemEvent {
    public final DownloadItem item;

    public DownloadItemEvent(DownloadItem item) {
        this.item = item;
    }
}
