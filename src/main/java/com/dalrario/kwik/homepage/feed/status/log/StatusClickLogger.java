/*
 * Reports click events for the friend status entry and the WhatsApp connect button, each as action
 * 1 with a fixed event name.
 */
package com.dalrario.kwik.homepage.feed.status.log;

import com.dalrario.kwik.log.builder.event.LogReporter;

public final class StatusClickLogger {
    public static void logFriendStatusClick(){
        LogReporter.create().setAction(1).setName("CLICK_FRIENDSTATUS").report();
    }

    public static void logWhatsAppConnectClick(){
        LogReporter.create().setAction(1).setName("CLICK_WHATSAPP_CONNECT").report();
    }
}
