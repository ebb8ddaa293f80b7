/*
 * Pauses the feed video when the hosting activity pauses, resumes it when the activity comes back,
 * and starts playback once the player finishes preparing. Binding registers activity lifecycle
 * callbacks and, once per distinct player instance, a prepare listener; unbinding clears the bound
 * flag and removes the callbacks. The pausedByEvent flag links the two lifecycle callbacks, so a
 * resume only undoes a pause this presenter made, and activityPaused stops a late prepare from
 * starting playback in the background.
 */
package com.dalrario.kwik.feed.player.controls;

import android.app.Activity;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.PlayerListener;

public class AutoPausePresenter extends FeedPlayerPresenter {

  private ActivityLifecycleAdapter activityCallbacks = new ActivityLifecycleAdapter() {
    @Override
    public void onActivityPaused(Activity activity) {
      FeedPlayer feedPlayer = getContext2().videoController;
      // Set before the state check so the prepare listener sees the background state even when no
      // pause is issued here.
      activityPaused = true;
      if (isViewAttached() && feedPlayer.getState() == 3
          || feedPlayer.getState() == 1) {
        pausedByEvent = true;
        feedPlayer.pause();
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      FeedPlayer feedPlayer = getContext2().videoController;
      activityPaused = false;
      // Only a pause made by onActivityPaused is undone, so a video the user paused stays paused
      // after the activity resumes.
      if (isViewAttached() && pausedByEvent) {
        pausedByEvent = false;
        feedPlayer.start();
        AnalyticsEvents.logVideoView(getModel().feed, 0);
      }
    }
  };
  private boolean pausedByEvent;
  private boolean activityPaused;
  private boolean bound;
  private FeedPlayer listenedPlayer;

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {
    super.onBindFeed(model, popContext);

    getContext2().activity.addLifecycleCallback(activityCallbacks);

    bound = true;
    FeedPlayer feedPlayer = getContext2().videoController;
    // The listener is added once per player instance; rebinding the same player to another feed
    // would otherwise stack listeners that each start playback.
    if (listenedPlayer != feedPlayer) {
      listenedPlayer = feedPlayer;
      feedPlayer.addPlayerListener(new PlayerListener() {
        @Override
        public void onPrepared() {
          // Playback starts on prepare only while bound to this player, when the view is attached
          // and the activity is in the foreground.
          if (bound && feedPlayer == getContext2().videoController && isViewAttached()
              && !activityPaused) {
            feedPlayer.start();
            AnalyticsEvents.logVideoView(getModel().feed, 0);
          }
        }
      });
    }
  }

  @Override
  protected void onUnbind() {
    // Cleared before super so a prepare callback arriving during or after unbind starts nothing.
    bound = false;
    super.onUnbind();
    if (getContext2() != null) {
      getContext2().activity.removeLifecycleCallback(activityCallbacks);
    }
  }

  boolean isViewAttached() {
    // A view removed from the hierarchy has no parent, so every playback trigger in this class is
    // ignored for it.
    return getView().getParent() != null;
  }

}
