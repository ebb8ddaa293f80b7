/*
 * Event object holding one DownloadItem, fixed at construction in a final field.
 */
package com.dalrario.kwik.profile.download.event;

import com.dalrario.kwik.profile.download.model.DownloadItem;

public class DownloadStateChangedEvent {
    public final DownloadItem item;

    public DownloadStateChangedEvent(DownloadItem item) {
        this.item = item;
    }
}
