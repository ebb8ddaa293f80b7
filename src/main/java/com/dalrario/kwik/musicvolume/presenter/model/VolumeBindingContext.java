/*
 * Gathers the shared objects that the volume presenters use: an event bus, the host activity, the
 * editor, the fragment and its three listener callbacks. All fields are public and none is set
 * here, so any of them may be null.
 */
package com.dalrario.kwik.musicvolume.presenter.model;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.musicvolume.MusicVolumeFragment;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;

public final class VolumeBindingContext {
    public MvpPresenter<Presenter<?>> eventBus;
    public HostActivity activity;
    public MediaEditor editor;
    public MusicVolumeFragment.ActionListener actionListener;
    public MusicVolumeFragment.MusicChangeListener musicChangeListener;
    public MusicVolumeFragment fragment;
    public MusicVolumeFragment.VolumeListener volumeListener;
}
