package com.kuaishou.proto.log.event.packages.gen;

/**
 * Event messages of the feed stat logs: the page with the time spent on it, and the keyword,
 * result and load time of a search.
 */
public final class EventProtos {

  private EventProtos() {
  }

  public static final class PagePackage {
    public long elapsed;
    public String params = "";
  }

  public static final class ExtraPackage {
    public String keyword = "";
    public int result;
    public long load;
  }
}
