/*
 * Shared base for the record-screen presenters. Binding a RecordDraft with its RecordContext
 * copies the activity, camera handle, music playback controller and presenter event bus into
 * protected fields. Subclasses must call super.onModelBound before they use those fields, and
 * registerFragmentCallback needs the activity field set the same way.
 */
package com.dalrario.kwik.record.presenter;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.camerasdk.CameraHandle;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.util.PlaybackController;

public abstract class BasePresenter extends Presenter<RecordDraft, RecordContext> {
    protected CameraHandle recordController;
    protected MvpPresenter<com.dalrario.kwik.mvps.event.Presenter<?>> eventBus;
    protected RecordActivity activity;
    protected PlaybackController recorder;

    @Override
    protected void onModelBound(RecordDraft model, RecordContext ext) {
        super.onModelBound(model, ext);
        this.activity = ext.activity;
        this.recordController = ext.camera;
        this.recorder = ext.player;
        this.eventBus = ext.presenters;
    }

    protected void registerFragmentCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
        // Once the presenter is destroyed the callback is dropped rather than handed to the
        // activity.
        if (isDestroyed()) {
            return;
        }
        activity.registerFragmentCallback(callback);
    }
}
