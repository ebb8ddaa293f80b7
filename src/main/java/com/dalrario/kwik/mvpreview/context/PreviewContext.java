/*
 * Mutable holder shared across the preview screen's presenters, carrying the host activity and
 * fragment, the player, a registry of event listeners and a ready flag.
 */
package com.dalrario.kwik.mvpreview.context;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.mvpreview.MVPreviewActivity;
import com.dalrario.kwik.player.KsPlayer;

public final class PreviewContext {

  public MVPreviewActivity activity;

  public BaseFragment fragment;

  public KsPlayer player;

  public MvpPresenter<Presenter<?>> listeners;

  public boolean ready;

}
