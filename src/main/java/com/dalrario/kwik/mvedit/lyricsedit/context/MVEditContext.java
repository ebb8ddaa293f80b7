/*
 * Holds the host activity, fragment, shared presenter event bus and media editor in public mutable
 * fields, passed to edit presenters in one object.
 */
package com.dalrario.kwik.mvedit.lyricsedit.context;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;

public final class MVEditContext {
  public HostActivity activity;
  public BaseFragment fragment;

  public MvpPresenter<Presenter<?>> eventBus;

  public MediaEditor mediaEditor;

}
