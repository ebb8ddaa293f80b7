/*
 * Runs the post-login side effects only when the current user reads as logged in: it clears
 * badges, posts a login-finished event on the default event bus and sets the relogin-dialog flag.
 */
package com.dalrario.kwik.login.helper;

import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.ErrorHandler;

import org.greenrobot.eventbus.EventBus;

public final class LoginCompletion {
  public static void notifyLoggedIn() {
    if (!Me.get().isLoggedIn()) {
      return;
    }

    BadgeManager.getInstance().clearBadges();
    EventBus.getDefault().post(new LoginFinishedEvent());
    ErrorHandler.canShowReloginDialog = true;
  }
}
