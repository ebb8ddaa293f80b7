/*
 * Holds the activity, event bus and media editor that the sticker presenters reach through
 * getContext2() to show fragments, post events and control playback.
 */
package com.dalrario.kwik.edit.video.context2;

import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;

public final class EditContext {
    public VideoEditActivity activity;
    public MvpPresenter<Presenter<?>> eventBus;
    public MediaEditor mediaEditor;
}
