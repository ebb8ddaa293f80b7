/*
 * Contract for playing a Feed inside a given ViewGroup container: start playback, seek, mute, set
 * state and release, while registered listeners receive visibility, orientation and click events.
 * getPlayer exposes the underlying player as type T.
 */
package com.dalrario.kwik.module.impl.feed;

import android.view.ViewGroup;

import com.dalrario.kwik.model.Feed;

public interface FeedPlayBridge<T> {

  void play(Feed feed, ViewGroup container, int position);

  void playWithSource(Feed feed, ViewGroup container, int position, boolean needAnim, String source);

  void playAutoStart(Feed feed, ViewGroup container, int position, boolean autoPlay);

  void seekTo(int position);

  void addVisibilityListener(VisibilityListener listener);

  void addOrientationListener(OrientationListener listener);

  void addClickListener(ClickListener listener);

  void setMuted(boolean muted);

  boolean isPlaying();

  void setState(int state);

  Feed getFeed();

  ViewGroup getContainer();

  void release();

  boolean isAttached();

  T getPlayer();
}
