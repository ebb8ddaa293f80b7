/*
 * Gson model of a user with some of their works; the object's identity rests on the user alone.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

import java.util.List;
import java.util.Objects;

public final class UserWorks {
  @SerializedName("user")
  public QUser mUser;

  @SerializedName("works")
  public List<Feed> mRepresentativeWorks;

  /**
   * Two entries with the same user are equal even if their works lists differ, so a hashed set
   * keeps only one entry per user.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof UserWorks)) {
      return false;
    }

    UserWorks userWorks = (UserWorks) obj;
    return Objects.equals(mUser, userWorks.mUser);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mUser);
  }
}
