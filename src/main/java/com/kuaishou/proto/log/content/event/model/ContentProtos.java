package com.kuaishou.proto.log.content.event.model;

/**
 * Content messages of the feed logs: the feed an event is about and, for a sound, the sound.
 */
public final class ContentProtos {

  private ContentProtos() {
  }

  public static final class EventPackage {
    public ContentPackage contentPackage;
    public SoundPackage soundPackage;
  }

  public static final class ContentPackage {
    public int type;
    public String expTag = "";
    public String passBack = "";
    public String authorId = "";
    public String photoId = "";
  }

  public static final class SoundPackage {
    public String id = "";
    public String name = "";
  }
}
