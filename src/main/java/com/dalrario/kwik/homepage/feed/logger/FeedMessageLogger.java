package com.dalrario.kwik.homepage.feed.logger;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientMessage;

public final class FeedMessageLogger {
  /**
   * Logs content as a client message impression with the fixed index 8 and action id 1085.
   */
  public static void logMessage(String content) {
    ClientMessage planFeedPackage = new ClientMessage();
    planFeedPackage.content = StringUtils3.toStringOrEmpty(content);
    LogReporter.newImpressionLogBuilder()
      .setIndex(8)
      .setActionId(1085)
      .setClientMessage(planFeedPackage)
      .log();
  }

  /**
   * Logs a failure's message on the same channel as logMessage; a null message logs as empty.
   */
  public static void logError(String message) {
    logMessage(message);
  }
}
