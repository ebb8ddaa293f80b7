/*
 * Sets up Bugly crash reporting on the shared pool at app create and keeps its user id in step
 * with the login state. Init passes whether this is the main process, plus the device id as extra
 * info. After the first activity a logged-in user's id is set, login sets it again, and logout
 * replaces it with an empty string.
 */
package com.dalrario.kwik.init.module;

import android.app.Activity;
import android.app.Application;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.ProcessUtils;

public class BuglyInitModule extends InitModule {

  @Override
  public void onAppCreate(final Application application) {

    runWithWatchDog(new Runnable() {
      @Override
      public void run() {
        initBugly(application);
      }
    });
  }

  private void initBugly(Application application) {
    Bugly.init(application, getBuglyAppId(), ProcessUtils.isMainProcess(), false);
    Bugly.putExtraInfo(application, AppConfig.getDid());
  }

  /**
   * Chooses between two constant app ids by the AppConfig.isUVideo flag.
   */
  private String getBuglyAppId() {
    if (AppConfig.isUVideo) {
      return "BUGLY_APP_ID_UVIDEO";
    }
    return "BUGLY_APP_ID_DEFAULT";
  }

  @Override
  public void onFirstActivityCreated(Activity activity) {
    super.onFirstActivityCreated(activity);

    runWithWatchDog(new Runnable() {
      @Override
      public void run() {
        syncBuglyUserId();
      }
    });
  }

  /**
   * Skips logged-out users, leaving whatever id Bugly already holds.
   */
  private static void syncBuglyUserId() {
    if (Me.getInstance().isLoggedIn()) {
      Bugly.setUserId(Me.getInstance().getId());
    }
  }

  @Override
  public void onUserLogin() {
    super.onUserLogin();
    Bugly.setUserId(Me.getInstance().getId());
  }

  @Override
  public void onUserLogout() {
    super.onUserLogout();
    Bugly.setUserId("");
  }

}
