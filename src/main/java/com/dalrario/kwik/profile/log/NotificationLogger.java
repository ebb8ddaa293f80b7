/*
 * Reports clicks and tab views in the notifications area through the LogReporter builder. Profile
 * and photo notification clicks turn the notice type into a JSON source string sent as the extra.
 * Each method fills an ElementPackage with a fixed name, type and action, and the chain ends in
 * log() to submit.
 */
package com.dalrario.kwik.profile.log;

import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public final class NotificationLogger {
  public static void logProfileNotificationClick(Notice notificationMessage) {
    // A null notice logs nothing.
    if (notificationMessage == null) {
      return;
    }
    // A type outside the mapping keeps the empty extra, but the click is still logged; for
    // example, type 3 is sent with extra "".
    String clickPosition = "";
    if (notificationMessage.getType() == 4) {
      clickPosition = "{\"source\":\"follow\"}";
    } else if (notificationMessage.getType() == 2) {
      clickPosition = "{\"source\":\"like\"}";
    } else if (notificationMessage.getType() == 1) {
      clickPosition = "{\"source\":\"comment\"}";
    } else if (notificationMessage.getType() == 6) {
      clickPosition = "{\"source\":\"new_friend\"}";
    }
    else if (notificationMessage.getType() == 8) {
      clickPosition = "{\"source\":\"follow_require\"}";
    }
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "notifications_profile_click";
    elementPackage.type = 1;
    elementPackage.action = 512;
    LogReporter.click()
        .setType(1)
        .setExtra(clickPosition)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logPhotoNotificationClick(Notice notificationMessage) {
    if (notificationMessage == null) {
      return;
    }
    String clickPosition = "";
    // This mapping shares types 4, 2 and 1 with the profile variant, but uses 5 for reply and 9
    // for begin_at instead of 6 and 8.
    if (notificationMessage.getType() == 4) {
      clickPosition = "{\"source\":\"follow\"}";
    } else if (notificationMessage.getType() == 2) {
      clickPosition = "{\"source\":\"like\"}";
    } else if (notificationMessage.getType() == 1) {
      clickPosition = "{\"source\":\"comment\"}";
    } else if (notificationMessage.getType() == 5) {
      clickPosition = "{\"source\":\"reply\"}";
    } else if (notificationMessage.getType() == 9) {
      clickPosition = "{\"source\":\"begin_at\"}";
    }
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "notifications_photo_click";
    elementPackage.type = 1;
    elementPackage.action = 805;
    LogReporter.click()
        .setType(1)
        .setExtra(clickPosition)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logOfficialNotificationClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "notifications_official_click";
    elementPackage.type = 1;
    elementPackage.action = 30872;
    // Unlike the other click loggers here, this one sets no type on the builder and sends a fixed
    // official source.
    LogReporter.click()
        .setExtra("{\"source\":\"official\"}")
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logNotificationTab(int position) {
    // A custom event with the tab position as its index and no element package.
    LogReporter.custom()
        .setIndex(position)
        .setType(941)
        .log();
  }

  public static void logNotificationEntry() {
    // The element has no name, so only its type and action identify the event.
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.type = 1;
    elementPackage.action = 1157;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }
}
