package com.dalrario.kwik.badge;

/**
 * The unread count of one badge type. A badge made with its type alone shows a single mark.
 */
public final class BadgeInfo {
  public final int type;
  public final int count;

  public BadgeInfo(int type) {
    this(type, 1);
  }

  public BadgeInfo(int type, int count) {
    this.type = type;
    this.count = count;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BadgeInfo)) {
      return false;
    }
    BadgeInfo other = (BadgeInfo) o;
    return type == other.type && count == other.count;
  }

  @Override
  public int hashCode() {
    return 31 * type + count;
  }
}
