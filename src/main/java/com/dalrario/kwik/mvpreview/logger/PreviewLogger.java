/*
 * Reports preview-screen user actions to two logging pipelines. Each method sends one event
 * through LogReporter and a matching event through Kanas. The methods are static and keep no
 * state, so presenters call them directly without any setup.
 */
package com.dalrario.kwik.mvpreview.logger;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEvent;
import com.kwai.kanas.event.KanasEvent;

public final class PreviewLogger {
  public static void logTemplateFocused(MVTemplate template) {
    ClientContent.ContentPackage p = new ClientContent.ContentPackage();
    // The content package carries the template id, which ties the show event to the focused
    // template. The template must be non-null because mId is read directly.
    p.type = 30635;
    p.id = template.mId;
    LogReporter.show()
        .category(1)
        .elementType(3)
        .contentPackage(p).log();
    // The same id is sent again, as a params string, for the Kanas element event.
    String params = LogParams.newBuilder()
        .put("id", template.mId)
        .build().toString();
    ElementEvent event = ElementEvent.builder()
        .action("ITEM_FOCUSED")
        .params(params)
        .build();
    Kanas.get().addElementEvent(event);
  }

  public static void logStartCreatingClick() {
    LogReporter.click()
        .type(1)
        .name("CLICK_START_CREATING")
        .log();
    Kanas.get().addClickEvent("CLICK_START_CREATING");
  }

  public static void logMoreClick() {
    LogReporter.click()
        .type(1)
        .name("CLICK_MORE")
        .log();
    Kanas.get().addClickEvent("CLICK_MORE");
  }

  public static void logMuteClick(int muteState) {
    LogReporter.click()
        .status(muteState)
        .action(30550)
        .log();

    // A muteState of 1 becomes "CHECKED", 2 becomes "UNCHECKED", and any other value becomes
    // "UNKNOWN". LogReporter receives the raw int, while Kanas receives only this name.
    String name;
    switch (muteState) {
      case 1:
        name = "CHECKED";
        break;
      case 2:
        name = "UNCHECKED";
        break;
      default:
        name = "UNKNOWN";
    }
    String params = LogParams.newBuilder()
        .put("status", name)
        .build().toString();

    KanasEvent event = KanasEvent.builder()
        .action("CLICK_TEMPLATE_MUTE")
        .params(params)
        .build();
    Kanas.get().addTaskEvent(event);
  }
}
