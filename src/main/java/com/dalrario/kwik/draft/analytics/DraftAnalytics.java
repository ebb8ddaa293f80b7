/*
 * Reports draft clicks and draft deletions to two logging pipelines in turn. Each method fills an
 * ElementPackage with a fixed name, a fixed type and its own action code. It sends that package
 * through the click log builder, tagged with the current login state. It then adds a Kanas event
 * whose params hold a single isLogined flag. Each method reads the login state from Me once for
 * each pipeline.
 */
package com.dalrario.kwik.draft.analytics;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Me;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class DraftAnalytics {
  public static void logClickDraft() {
    ElementPackage params = new ElementPackage();
    params.name = "draft_detail_click";
    params.type = 1;
    params.action = 1198;
    LogReporter.newClickLogBuilder()
        .setPage(1)
        .setLoginState(Me.get().isLoggedIn() ? "login" : "logout")
        .setElement(params)
        .report();

    String extra = LogParams.newBuilder().put("isLogined", Me.get().isLoggedIn()).build().toString();
    KanasEvent event = KanasEvent.builder().setAction("CLICK_DRAFT").setParams(extra).build();
    Kanas.get().addEvent(event);
  }

  public static void logDeleteDraft(int position, int ClientUrlPackage) {
    ElementPackage params = new ElementPackage();
    params.name = "draft_detail_click";
    params.type = 1;
    params.action = 1199;
    // A deletion also records the list position affected, and the caller's second argument
    // replaces the fixed page value that a click uses.
    params.index = position;
    LogReporter.newClickLogBuilder()
        .setPage(ClientUrlPackage)
        .setLoginState(Me.get().isLoggedIn() ? "login" : "logout")
        .setElement(params)
        .report();

    String extra = LogParams.newBuilder().put("isLogined", Me.get().isLoggedIn()).build().toString();
    KanasEvent event = KanasEvent.builder().setAction("DELETE_DRAFT").setParams(extra).build();
    Kanas.get().addEvent(event);
  }
}
