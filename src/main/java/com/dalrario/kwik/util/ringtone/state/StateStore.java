package com.dalrario.kwik.util.ringtone.state;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each feed's row state by photo id, so a row that binds again shows it.
 */
public abstract class StateStore {
  private final Map<String, DownloadState> states = new HashMap<>();

  public void setState(Feed feed, int state) {
    setState(feed, state, 0);
  }

  public void setState(Feed feed, int state, int progress) {
    DownloadState downloadState = getState(feed);
    downloadState.state = state;
    downloadState.progress = progress;
  }

  /**
   * An idle state for a feed seen for the first time.
   */
  public DownloadState getState(Feed feed) {
    String photoId = FeedUtils.getPhotoId(feed);
    DownloadState state = states.get(photoId);
    if (state == null) {
      state = new DownloadState();
      states.put(photoId, state);
    }
    return state;
  }

  public Map<String, DownloadState> getStates() {
    return states;
  }

  /**
   * Every row goes back to idle.
   */
  public void reset() {
    states.clear();
  }
}
