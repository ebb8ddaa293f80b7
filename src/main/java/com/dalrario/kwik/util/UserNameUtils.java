package com.dalrario.kwik.util;

import android.text.TextUtils;

import com.dalrario.kwik.model.Me;
import com.dalrario.util.StringUtils3;

/**
 * The name to show for a user known by id and the name saved with it.
 */
public final class UserNameUtils {

  private UserNameUtils() {
  }

  /**
   * The signed-in user is shown under the current name, which may be newer than the saved one;
   * anyone else under the saved name, or under the id when no name was saved.
   */
  public static String getDisplayName(String userId, String userName) {
    Me me = Me.getInstance();
    if (userId != null && me.isLoggedIn() && userId.equals(me.getId())
        && !TextUtils.isEmpty(me.getName())) {
      return me.getName();
    }
    return TextUtils.isEmpty(userName) ? StringUtils3.toStringOrEmpty(userId) : userName;
  }
}
