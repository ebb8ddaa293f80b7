/*
 * Base presenter for player controls that are bound to a FeedWrapper together with a
 * PlayerContext. It forwards binding to onBindFeed only while not destroyed. It reads detail
 * state, fullscreen state and the detail fragment back through the context's FeedPlayerManager and
 * controller.
 */
package com.dalrario.kwik.feed.player;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.mvps.Presenter;

import java.lang.ref.WeakReference;

public class FeedPlayerPresenter extends Presenter<FeedWrapper, PlayerContext> {

  @Override
  protected void onModelBound(FeedWrapper feedPlayInfo, PlayerContext context) {
    super.onModelBound(feedPlayInfo, context);

    if (!isDestroyed()) {
      onBindFeed(feedPlayInfo, context);
    }
  }

  /**
   * Empty hook for subclasses; it runs after the superclass stores the model and is skipped once
   * the presenter is destroyed.
   */
  protected void onBindFeed(FeedWrapper feedPlayInfo, PlayerContext context) {

  }

  protected boolean isPlayerActive() {
    return getContext2().fullscreenController.isFullscreen();
  }

  protected int getFeedPosition() {
    return getContext2().feedPosition;
  }

  public int getPlayStateCode() {
    if (isInDetail()) {
      return 2;
    }

    return 1;
  }

  protected boolean isInDetail() {
    return getContext2().feedPlayer.isInDetail();
  }

  protected BaseFragment getDetailFragment() {
    if (getContext2() == null) {
      return null;
    }

    WeakReference<BaseFragment> fragmentRef = getContext2().feedPlayer.getDetailFragmentRef();
    // The reference is null before any detail page opens, and get returns null once the fragment
    // has been collected.
    return fragmentRef != null ? fragmentRef.get() : null;
  }

  /**
   * Calls the manager's setState, which leaves detail, or finishes the activity when feedPosition
   * is -1.
   */
  protected void requestPlayerAction(int source) {
    if (getContext2() != null) {
      getContext2().feedPlayer.setState(source);
    }
  }

  /**
   * Returns null after destroy; otherwise a logger filled with the bound feed, the detail and
   * fullscreen flags, and feedPosition as its source.
   */
  protected FeedLogger buildPlayParams() {
    if (isDestroyed()) {
      return null;
    }

    return new FeedLogger()
        .setFeed(getModel().feed)
        .setSingleFeed(isInDetail())
        .setFullscreen(isPlayerActive())
        .setSource(getFeedPosition());
  }

}
