package com.dalrario.download.request;

import com.dalrario.download.DownloadTask;

/**
 * The request of a download, as {@link DownloadTask.Builder}.
 */
public class Request extends DownloadTask.Builder {

  public Request(String url) {
    super(url);
  }
}
