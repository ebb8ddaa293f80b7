package com.dalrario.kwik.util.feedurl;

/**
 * A feed's video to share: the url it is read from (a path once on disk), whether that copy
 * carries the watermark, the cdn host it came from, and the file it was exported to.
 */
public class FeedUrl {
  public String url;
  public boolean watermark;
  public String host;
  public String localPath;

  public FeedUrl(String url, boolean watermark) {
    this.url = url;
    this.watermark = watermark;
  }
}
