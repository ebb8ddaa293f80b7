/*
 * Groups five public references (background manager, presenter group, media editor, background
 * listener and activity) into one mutable object. Nothing here sets or checks them, so each field
 * starts null until a caller assigns it.
 */
package com.dalrario.kwik.edit.video.background.panel.holder;

import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.background.BackgroundManager;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;

public class BackgroundPresenterHolder {
  public BackgroundManager background;
  public MvpPresenter<Presenter<?>> presenters;
  public MediaEditor mediaEdit;
  public BackgroundManager.BackgroundListener callback;
  public VideoEditActivity activity;
}
