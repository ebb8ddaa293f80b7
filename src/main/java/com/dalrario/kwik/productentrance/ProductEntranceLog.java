/*
 * Sends the creation menu's analytics to two reporters: a click or timing log through LogReporter,
 * and an action or show event through Kanas. Every click log here uses content kind 30161 and
 * platform 2. logCreateEvent sets title and scene for the status, import and shoot entries, while
 * the poster and move methods set their own carrier fields. logMenuDismiss also tells the current
 * host activity that the bottom menu closed.
 */
package com.dalrario.kwik.productentrance;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.log.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ShowEvent;

public final class ProductEntranceLog {
    public static void logCreatePoster() {
        LogReporter.newClickLogBuilder().setContentKind(30161).setContentPlatform(2).setClientCarrier("CREATE_POSTER").send();
        Kanas.get().logAction("CREATE_POSTER");
    }

    public static void logCreateStatus() {
        logCreateEvent("CREATE_STATUS", 30870);
    }

    public static void logCreateImport() {
        logCreateEvent("CREATE_IMPORT", 30869);
    }

    public static void logCreateShoot() {
        logCreateEvent("CREATE_SHOOT", 30871);
    }

    public static void logClickEnterMove() {
        LogReporter.newClickLogBuilder().setContentKind(30161).setContentName("PRODUCT_ENTRANCE").setContentPlatform(2).setClientCarrier("CLICK_ENTER_MOVE").setClientTitle("CREATE_MOVE").send();
        Kanas.get().logAction("CLICK_ENTER_MOVE");
    }

    /**
     * Shared by the status, import and shoot entries: action becomes the client title and the
     * Kanas action name, and scene is that entry's client scene.
     */
    private static void logCreateEvent(String action, int scene) {
        LogReporter.newClickLogBuilder().setContentKind(30161).setContentPlatform(2).setClientTitle(action).setClientScene(scene).send();
        Kanas.get().logAction(action);
    }

    public static void logCreatePost() {
        // Timing type 1 pairs with type 2 sent from logMenuDismiss, both with the same platform
        // and kind.
        LogReporter.newTimingLogBuilder().setContentPlatform(2).setContentKind(30161).withType(1).send();
        ShowEvent showEvent = ShowEvent.builder().setAction("CREATE_POST").build();
        Kanas.get().logShowEvent(showEvent);
    }

    public static void logMenuDismiss() {
        LogReporter.newTimingLogBuilder().setContentPlatform(2).setContentKind(30161).withType(2).send();
        // With no current activity the callback is skipped, but the timing log above has already
        // been sent.
        HostActivity hostActivity = Activities.getCurrentActivity();
        if (hostActivity != null) {
            hostActivity.onBottomMenuDismissed();
        }
    }
}
