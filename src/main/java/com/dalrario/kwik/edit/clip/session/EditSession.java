/*
 * Holds four public, mutable references (host activity, media editor, fragment, and a timer in a
 * field named logger) with no logic of its own.
 */
package com.dalrario.kwik.edit.clip.session;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.PausableTimer;
import com.dalrario.kwik.media.edit.MediaEditor;

public final class EditSession {

  public HostActivity app;
  public MediaEditor mediaEdit;
  public BaseFragment fragment;
  public PausableTimer logger;
}
