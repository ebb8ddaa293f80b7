package com.kuaishou.proto.log.content.packages.gen;

/**
 * Content messages of the feed stat logs: the feed by id and name, and the area that holds it.
 */
public final class ContentProtos {

  private ContentProtos() {
  }

  public static final class ContentPackage {
    public String id = "";
    public String name = "";
  }

  public static final class AreaPackage {
    public ContentPackage content;
  }
}
