/*
 * Base class for detail presenters, adding an unregister that does nothing without a context or
 * when this presenter is not registered.
 */
package com.dalrario.kwik.detail.presenter2;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.mvps.Presenter;

public class DetailPresenter extends Presenter<DetailFeed, DetailPageComponents> {
  protected void unregisterFromEvents() {
    if (this.getContext2() != null && this.getContext2().eventBus.isRegistered(this)) {
      this.getContext2().eventBus.unregister(this);
    }

  }
}
