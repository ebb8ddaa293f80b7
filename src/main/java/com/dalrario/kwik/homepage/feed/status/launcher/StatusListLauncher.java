/*
 * Opens the status list screen from a status header click. It records the click first, then gets
 * an intent for the given items from the status module bridge through ModuleLoader and starts it
 * from the given context.
 */
package com.dalrario.kwik.homepage.feed.status.launcher;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.homepage.feed.status.log.StatusClickLogger;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;

import java.util.List;

public final class StatusListLauncher {
   public static void launch(
       Context context,
       List<StatusHeaderItem> items
   ) {
      // The click is logged before the module lookup and the intent build, so it is recorded even
      // if those later steps fail.
      StatusClickLogger.logFriendStatusClick();
      Intent intent = ModuleLoader
          .getModule(StatusModuleBridge.class)
          .buildStatusListIntent(items);
      context.startActivity(intent);
   }
}
