/*
 * Shows a spinning music cover disc while the detail music image experiment flag is on. With the
 * flag off, the layout is hidden and the method returns before any setup or event registration.
 * Each bind cancels the previous animator, then either shows the cover, creating a new rotation
 * and loading the image, or hides the layout. A bind creates the animator but never starts it;
 * only an EnabledFlag event starts, resumes or pauses it. A click launches the music tag page and
 * reports the click.
 */
package com.dalrario.kwik.detail.presenter2;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.flag.EnabledFlag;
import com.dalrario.kwik.detail.preload.TagMusicLauncher;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.util.view.ViewClickBinder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicCoverPresenter extends DetailPresenter {
  private View coverLayout;
  private KwaiBindableImageView coverImage;

  /**
   * Null until a bind with a cover creates it and again after cancelRotation, so every use is
   * null-checked.
   */
  private ObjectAnimator rotationAnimator;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    coverImage = (KwaiBindableImageView) findView(R.id.iv_detail_music_cover);
    coverLayout = findView(R.id.layout_music_cover);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailPageComponents context) {
    super.onModelBound(model, context);

    // The layout's visibility follows the flag on every bind, before any other work.
    if (ExperimentFlags.isDetailMusicImageEnabled()) {
      coverLayout.setVisibility(View.VISIBLE);
    } else {
      coverLayout.setVisibility(View.GONE);
      return;
    }

    boolean first = !isModelBound();

    // Placeholder, click binding and bus registration happen only while isModelBound() is false.
    if (first) {
      Drawable placeholder = DesignDrawables.tintedResource(R.drawable.ic_default_music_cover, 0);
      coverImage.setPlaceHolderImage(placeholder);

      ViewClickBinder.bindClick(coverLayout, this::onCoverClick);

      getContext2().eventBus.register(this);
    }

    // The old animator is cancelled before a new one is made so two animators never drive the same
    // view's rotation.
    cancelRotation();

    if (hasMusicCover()) {
      showSpinningCover();
    } else {
      hideCover();
    }
  }

  private void onCoverClick(Object o) {
    trackClick();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterFromEvents();
    cancelRotation();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EnabledFlag event) {
    // The flag is checked again per event because registration outlives binds during which it may
    // have changed.
    if (ExperimentFlags.isDetailMusicImageEnabled()) {
      if (event.enabled) {
        resumeRotation();
      } else {
        pauseRotation();
      }
    }
  }

  void trackClick() {
    TagMusicLauncher.launchMusicTag(getContext2().activity, getModel());
    FeedDownloadStats.reportMusicTagClick(getModel().hasUgcSound());
  }

  private boolean hasMusicCover() {
    // A cover exists for any UGC sound, or for music whose avatar url is non-empty; a null music
    // counts as no cover.
    return getModel().hasUgcSound() ||
           (getModel().getMusic() != null && !TextUtils.isEmpty(getModel().getMusic().mAvatarUrl));
  }

  private void cancelRotation() {
    if (rotationAnimator != null) {
      rotationAnimator.cancel();
      rotationAnimator = null;
    }
  }

  private void showSpinningCover() {
    coverLayout.setVisibility(View.VISIBLE);
    createRotationAnimator();
    loadCoverImage();
  }

  private void loadCoverImage() {
    // The image comes from getCoverUrl, not from the music avatar url tested above; if it is
    // empty, nothing is loaded and the view keeps its current image.
    String coverUrl = getModel().getCoverUrl();

    if (!TextUtils.isEmpty(coverUrl)) {
      List<CDNUrl> avatarUrls = getModel().getUser().mAvatarCdnUrls;
      if (avatarUrls != null) {
        // Exact string match against each of the user's avatar CDN urls; a null list skips the
        // scan.
        for (CDNUrl url : avatarUrls) {
          if (TextUtils.equals(url.mUrl, coverUrl)) {
            // The cover is one of the user's avatars, so bind it through the avatar urls.
            coverImage.setUserAvatar(getModel().getUser(), 200);
            return;
          }
        }
      }

      // Otherwise the url is loaded directly, reusing the existing controller.
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
          .setOldController(coverImage.getController())
          .setUri(coverUrl)
          .build();

      coverImage.setController(controller);
    }
  }

  private void hideCover() {
    coverLayout.setVisibility(View.GONE);
  }

  private void createRotationAnimator() {
    // One 0 to 360 degree turn per 8000 ms is 45 degrees per second. Linear interpolation keeps
    // the speed even, and RESTART with INFINITE jumps back to 0 and keeps turning.
    rotationAnimator = ObjectAnimator.ofFloat(coverLayout, View.ROTATION, 0f, 360f);
    rotationAnimator.setInterpolator(new LinearInterpolator());
    rotationAnimator.setDuration(8000);
    rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
  }

  private void resumeRotation() {
    if (rotationAnimator != null) {
      // A started but paused animator is resumed so it continues from its angle, while one never
      // started is started from 0.
      if (rotationAnimator.isStarted()) {
        rotationAnimator.resume();
      } else {
        rotationAnimator.start();
      }
    }
  }

  private void pauseRotation() {
    if (rotationAnimator != null) {
      // Animator.pause has no effect on an animator that has not been started.
      rotationAnimator.pause();
    }
  }
}
