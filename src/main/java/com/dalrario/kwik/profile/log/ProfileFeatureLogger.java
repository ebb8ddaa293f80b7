/*
 * Two click loggers that differ only in action code, 808 or 1211. Neither attaches a content
 * package, unlike the ProfileLogger methods with the same codes, which attach a profile target.
 */
package com.dalrario.kwik.profile.log;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public class ProfileFeatureLogger {
  public static void logEvent808() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.type = 1;
    elementPackage.action = 808;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();

  }

  public static void logEvent1211() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.type = 1;
    elementPackage.action = 1211;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }
}
