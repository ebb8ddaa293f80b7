/*
 * Base for the preview presenters; addListener registers fragment lifecycle callbacks on the
 * activity's fragment manager, doing nothing once destroyed.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.mvps.Presenter;

public abstract class AbstractPreviewPresenter extends Presenter<PreviewModel, PreviewContext> {

    protected void addListener(FragmentManager.FragmentLifecycleCallbacks tasks) {
        if (isDestroyed()) {
            return;
        }

        // Passing false excludes child fragments.
        getContext2().activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(tasks, false);
    }
}
