/*
 * Bundles the host activity, the cover generator and the presenter group as plain public fields
 * handed to the publish presenters when they bind.
 */
package com.dalrario.kwik.publish.presenter.context;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.publish.cover.animation.CoverGenerator;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;

public final class PresenterContext {

  public HostActivity host;
  public CoverGenerator cover;
  public MvpPresenter<Presenter<?>> presenters;
}
