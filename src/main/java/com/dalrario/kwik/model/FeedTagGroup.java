/*
 * Gson model of a tag group with its type, tag, photo count and feeds, compared by value across
 * all four fields.
 */
package com.dalrario.kwik.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class FeedTagGroup {
  @SerializedName("type")
  public String mType;

  @SerializedName("tag")
  public TagInfo mTagInfo;

  @SerializedName("photoCount")
  public int mPhotoCount;

  @SerializedName("photos")
  public List<Feed> mFeeds;

  /**
   * Null-safe: a null mType gives false.
   */
  public boolean isMusicTag() {
    return TextUtils.equals("MUSIC_TAG", mType);
  }

  /**
   * Compares the count, type, tag and feed list, and the lists element by element; hashCode hashes
   * the same four fields, so equal groups always hash equally.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof FeedTagGroup)) {
      return false;
    }

    FeedTagGroup that = (FeedTagGroup) obj;
    return mPhotoCount == that.mPhotoCount
      && TextUtils.equals(mType, that.mType)
      && Objects.equals(mTagInfo, that.mTagInfo)
      && Objects.equals(mFeeds, that.mFeeds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mType, mTagInfo, mPhotoCount, mFeeds);
  }
}
