/*
 * Mutable holder grouping the record screen's activity, playback controller, presenter collection
 * and camera handle in public fields, passed around as one object.
 */
package com.dalrario.kwik.record.presenter.context;

import com.dalrario.kwik.camerasdk.CameraHandle;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.record.util.PlaybackController;

public final class RecordContext
{
    public RecordActivity activity;
    public PlaybackController player;
    public MvpPresenter<Presenter<?>> presenters;
    public CameraHandle camera;
}
