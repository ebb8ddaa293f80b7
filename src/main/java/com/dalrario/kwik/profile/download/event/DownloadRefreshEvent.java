/*
 * Empty marker event that DownloadRecyclerPresenter posts after changing item flags.
 */
package com.dalrario.kwik.profile.download.event;

public class DownloadRefreshEvent {
}
