package com.dalrario.kwik.log;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.log.event.LogReporter;

/**
 * Logs clicks on rows of a user list: opening a profile and following. The row's position is the
 * click's index.
 */
public final class SearchUserLogger {

  public static void reportProfileView(int position, QUser user) {
    LogReporter.newClickLogBuilder()
        .withType(1)
        .withName("CLICK_PROFILE")
        .withIndex(position)
        .setClientTitle(user.getUserId())
        .send();
  }

  public static void reportFollow(int position) {
    LogReporter.newClickLogBuilder()
        .withType(1)
        .withName("CLICK_FOLLOW")
        .withIndex(position)
        .send();
  }
}
