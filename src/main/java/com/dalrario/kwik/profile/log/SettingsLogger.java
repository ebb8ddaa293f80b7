/*
 * Logs taps and toggles on the settings screen. Most methods send a click whose element package
 * has a fixed name, type 1 and an action code, and toggles encode their state as status 1 or 2.
 * The auto-back toggle instead sets category, name and value on the builder, and also sends a
 * Kanas event that carries the boolean in JSON params.
 */
package com.dalrario.kwik.profile.log;

import com.google.gson.JsonObject;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class SettingsLogger {

  public static void logBindPhoneClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "settings_user_bind_phone";
    elementPackage.type = 1;
    elementPackage.action = 100;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logClearCacheClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "settings_clear_cache";
    elementPackage.type = 1;
    elementPackage.action = 938;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logAutoPlayChange(boolean enable) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "settings_auto_play_video";
    // true becomes 1 and false becomes 2, the same convention PrivacyLogger uses.
    elementPackage.status = enable ? 1 : 2;
    elementPackage.type = 1;
    elementPackage.action = 315;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logFeedbackClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "settings_enter_feedback_help";
    elementPackage.type = 1;
    elementPackage.action = 1009;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logAboutClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "settings_enter_about_kwai";
    elementPackage.type = 1;
    elementPackage.action = 1010;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logLogoutClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "settings_user_logout";
    elementPackage.type = 1;
    elementPackage.action = 7;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }


  public static void logAutoBackChange(boolean enable) {
    LogReporter.click()
        .setCategory(5)
        .setType(1)
        .setName("CLICK_AUTOBACK")
        .setValue(enable ? 1.0 : 2.0)
        .log();
    JsonObject valuesContent = new JsonObject();
    // The boolean is written as a JSON literal, so enable=true gives the params {"enable":true}.
    valuesContent.addProperty("enable", enable);
    KanasEvent event = KanasEvent.builder()
        .action("CLICK_AUTOBACK")
        .params(valuesContent.toString())
        .build();
    Kanas.get().logEvent(event);
  }

}
