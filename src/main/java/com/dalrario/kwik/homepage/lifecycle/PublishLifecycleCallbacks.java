/*
 * Ties the PublishStatusManager singleton's registration to the observed activity: register on
 * create, unregister on destroy.
 */
package com.dalrario.kwik.homepage.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.homepage.publish.status.PublishStatusManager;

/**
 * ActivityLifecycleCallback to manage publish tasks lifecycle.
 */
public final class PublishLifecycleCallbacks extends ActivityLifecycleAdapter {
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    super.onActivityCreated(activity, savedInstanceState);
    
    // Each create call registers and each destroy call unregisters, so the two stay paired per
    // activity instance.
    PublishStatusManager.getInstance().register();
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    super.onActivityDestroyed(activity);
    
    PublishStatusManager.getInstance().unregister();
  }
}
