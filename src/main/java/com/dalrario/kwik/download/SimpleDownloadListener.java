package com.dalrario.kwik.download;

import com.dalrario.download.DownloadCallbackAdapter;

/**
 * A download listener to override in part; every event does nothing unless overridden.
 */
public class SimpleDownloadListener extends DownloadCallbackAdapter {
}
