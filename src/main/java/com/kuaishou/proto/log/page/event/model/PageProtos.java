package com.kuaishou.proto.log.page.event.model;

/**
 * Page messages of the feed logs: the page id, its url and the params it was opened with.
 */
public final class PageProtos {

  private PageProtos() {
  }

  public static final class PageInfo {
    public int page;
    public String url = "";
    public String params = "";
  }
}
