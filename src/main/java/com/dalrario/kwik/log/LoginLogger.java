package com.dalrario.kwik.log;

import com.dalrario.kwik.log.event.LogReporter;

/**
 * Logs the places that lead into login. The entry name is the click's name and the source is the
 * login source the entry hands to the login call, so the two can be matched.
 */
public final class LoginLogger {

  public static void logLoginEntry(String entry, int loginSource) {
    LogReporter.newClickLogBuilder()
        .withType(1)
        .withName(entry)
        .setClientSource(loginSource)
        .send();
  }
}
