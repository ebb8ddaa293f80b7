/*
 * Abstract base that holds one Feed for its whole lifetime; the Parcel constructor reads it as the
 * parcel's first parcelable.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;

public abstract class FeedHolder {
  public final Feed feed;

  public FeedHolder(Feed feed) {
    this.feed = feed;
  }

  protected FeedHolder(Parcel in) {
    feed = in.readParcelable(Feed.class.getClassLoader());
  }
}
