/*
 * Logs a user-login click by building the page, element and click messages directly and passing
 * them to LogManager, rather than going through the LogReporter builder.
 */
package com.dalrario.kwik.profile.log;

import com.dalrario.kwik.log.LogManager;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public final class LoginStatLogger {
  public static void logUserLogin() {
    ClientPageMessage page = new ClientPageMessage();
    page.pageType = 4;

    ElementPackage element = new ElementPackage();
    element.name = "user_login";
    element.action = 6;

    ClickEvent param = new ClickEvent();
    param.page = page;
    param.element = element;

    LogManager.getInstance().logClickEvent(param);
  }
}
