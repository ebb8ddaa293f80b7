/*
 * Scales a photo to a share of the screen width (all, half or a third), never wider than the photo
 * itself, with the height following the photo's aspect ratio.
 */
package com.dalrario.kwik.image.tools;

import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.ScreenUtils;

public enum PhotoImageSize {
  LARGE(1f), MIDDLE(0.5f), SMALL(1f / 3f),;
  private final float mRatio;
  PhotoImageSize(float ratio) {
    mRatio = ratio;
  }
  public int getWidth(Feed model) {
    return Math.min((int) (mRatio * ScreenUtils.getScreenWidth()), model.mPhoto.mWidth);
  }

  public int getWidth(QPhoto photo) {
    return Math.min((int) (mRatio * ScreenUtils.getScreenWidth()), photo.getWidth());
  }

  public int getHeight(Feed feed) {
    // Height keeps the photo's ratio at the capped width; for example a 1000x2000 photo on a
    // 720-wide screen at MIDDLE gives width min(360, 1000) = 360 and height 720.
    return getHeight(feed, (float) feed.mPhoto.mHeight / feed.mPhoto.mWidth);
  }

  public int getHeight(QPhoto feed) {
    return getHeight(feed, (float) feed.getHeight() / feed.getWidth());
  }

  private int getHeight(Feed feed, float ratio) {
    return (int) (getWidth(feed) * ratio);
  }

  private int getHeight(QPhoto photo, float ratio) {
    return (int) (getWidth(photo) * ratio);
  }
}
