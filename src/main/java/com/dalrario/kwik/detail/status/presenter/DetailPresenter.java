/*
 * Base of the status detail button and mask presenters, binding a DetailFeed model with a
 * DetailStatusPresenter context and sharing the local-feed test the buttons use.
 */
package com.dalrario.kwik.detail.status.presenter;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.mvps.Presenter;

public abstract class DetailPresenter extends Presenter<DetailFeed, DetailStatusPresenter> {

  // the holder's page type 2147483639 marks a local feed
  protected boolean isLocalFeed() {
    return getContext2().detail.startIndex == 2147483639;
  }
}
