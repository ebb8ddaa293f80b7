/*
 * Sends impression events of type 868 with the caller's action value. The level is 104 for popup
 * actions and 172 for popup views.
 */
package com.dalrario.kwik.login.log;

import com.dalrario.kwik.log.event.LogReporter;

final public class StepLogger {
  public static void logPopupAction(int actionValue) {
      LogReporter.newImpressionLogBuilder()
              .withAction(actionValue)
              .withType(868)
              .withLevel(104)
              .send();
  }

  public static void logPopupView(int actionValue) {
      LogReporter.newImpressionLogBuilder()
              .withAction(actionValue)
              .withType(868)
              .withLevel(172)
              .send();
  }


}
