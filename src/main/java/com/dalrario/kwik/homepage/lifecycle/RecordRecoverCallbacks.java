/*
 * On every resume of the observed activity, looks up the record module through ModuleLoader and
 * asks it to check for record recovery.
 */
package com.dalrario.kwik.homepage.lifecycle;

import android.app.Activity;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;

/**
 * To handle unfinished record, resume when Activity resumes.
 */
public final class RecordRecoverCallbacks extends ActivityLifecycleAdapter {

  @Override
  public void onActivityResumed(Activity activity) {
    super.onActivityResumed(activity);

    ModuleLoader.getModule(RecordModuleBridge.class).checkRecordRecover();
  }

}
