package com.dalrario.kwik.log.push;

import com.dalrario.kwik.log.event.LogReporter;

/**
 * Counts the opens of the app from a push notification.
 */
public final class PushLog {

  public static void report() {
    LogReporter.newClickLogBuilder()
        .withType(1)
        .withName("push_open")
        .send();
  }
}
