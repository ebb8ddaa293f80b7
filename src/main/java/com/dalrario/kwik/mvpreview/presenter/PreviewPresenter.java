/*
 * Base class for the MV preview presenters, typed on a PublishState model and a PreviewContext.
 * Its helper registers fragment lifecycle callbacks on the host activity's fragment manager, and
 * skips registration once the presenter is destroyed.
 */
package com.dalrario.kwik.mvpreview.presenter;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.mvps.Presenter;

public abstract class PreviewPresenter extends Presenter<PublishState, PreviewContext> {
  protected void registerFragmentCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
    if (isDestroyed()) {
      return;
    }
    // Passing false means callbacks come only for fragments in the activity's own fragment
    // manager, not for nested child fragments.
    getContext2().activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(callback, false);
  }
}
