/*
 * Logs privacy-setting changes as click events. Boolean toggles are stored as status 1 for true
 * and 2 for false on an element package. The message permission picks the element name from an
 * integer level. The like-privacy change instead sends an action string with params built by
 * LogParams.
 */
package com.dalrario.kwik.profile.log;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public final class PrivacyLogger {
  public static void logAccountPrivacyChange(boolean isPublic) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "set_privacy_account";
    if (isPublic) {
      elementPackage.status = 1;
    } else {
      elementPackage.status = 2;
    }
    elementPackage.type = 1;
    // Account privacy and comments restriction share action 1378, so only the element name tells
    // them apart.
    elementPackage.action = 1378;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logCommentsRestrictionChange(boolean isChecked) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "set_comments_restriction";
    if (isChecked) {
      elementPackage.status = 1;
    } else {
      elementPackage.status = 2;
    }
    elementPackage.type = 1;
    elementPackage.action = 1378;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logMessagePermissionChange(int permission) {
    ElementPackage elementPackage = new ElementPackage();
    // A permission other than 0, 1 or 2 leaves the name unset, and the event is still logged with
    // only its type and action.
    if (permission == 0) {
      elementPackage.name = "message_permission_everyone";
    } else if (1 == permission) {
      elementPackage.name = "message_permission_followed";
    } else if (2 == permission) {
      elementPackage.name = "message_permission_friends";
    }
    elementPackage.type = 1;
    elementPackage.action = 1005;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logLikePrivacyChange(String value) {

    // The value is stored under the key like_privacy, and the text sent is whatever LogParams
    // produces from toString.
    String contentMsg = LogParams.newBuilder()
        .put("like_privacy", value)
        .build()
        .toString();

    LogReporter.click()
        .setAction("LIKE_PRIVACY")
        .setParams(contentMsg)
        .log();

  }
}
