/*
 * Plays the selected template's video on the shared player. A TemplateEvent stores the template
 * and plays its URL. onPrepared starts playback only if the page is resumed and the fragment's
 * user-visible hint is set. After an error, the current source is replayed as a retry. Fragment
 * resume and pause switch playback through setVisibleToUser, and destroy releases the player.
 */
package com.dalrario.kwik.mvpreview.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.event.TemplateEvent;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.FragmentLifecycleAdapter;

public final class AutoPlayPresenter extends PreviewPresenter {
  MVTemplate template;
  /**
   * Set only by setVisibleToUser. onPrepared reads it, so a video that finishes preparing while
   * the fragment is paused stays paused.
   */
  boolean visibleToUser;
  /**
   * Cleared both by a successful prepare and by a new template. A fresh source therefore always
   * gets its own retry.
   */
  boolean replayed;

  @Override
  protected void onModelBound(PublishState model, PreviewContext context) {
    super.onModelBound(model, context);
    KsPlayer player = context.player;
    // Looping makes the preview repeat without needing a completion callback.
    player.setLooping(true);
    player.addPlayerListener(new PlayerListener() {
      @Override
      public void onError(int what, int extra) {
        super.onError(what, extra);
        // On an error, the current template's source is set again as a retry, once until it
        // prepares; before any template arrives, or on a second error in a row, nothing is done.
        if (template == null || replayed) {
          return;
        }
        replayed = true;
        // The retry source is built the same way as in onEvent: the video URL for both arguments
        // and the template id as the cache key.
        MediaSource mediaSource = new MediaSource.MediaSourceBuilder(template.mVideoUrl, template.mVideoUrl)
            .setCacheKey(template.mId)
            .build();
        player.play(mediaSource);
      }

      @Override
      public void onPrepared() {
        super.onPrepared();
        if (isDestroyed()) {
          return;
        }
        replayed = false;
        if (visibleToUser && getContext2().fragment.getUserVisibleHint()) {
          player.start();
        }
      }
    });
    context.listeners.register(new Presenter<TemplateEvent>() {
      @Override
      public void onEvent(TemplateEvent o) {
        if (isDestroyed()) {
          return;
        }
        template = o.template;
        replayed = false;
        MediaSource mediaSource = new MediaSource.MediaSourceBuilder(template.mVideoUrl, template.mVideoUrl)
            .setCacheKey(template.mId)
            .build();
        player.play(mediaSource);
      }
    });
    registerFragmentCallback(new FragmentLifecycleAdapter(context.fragment) {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        // While context.ready is true, a resume only clears the flag and leaves visibleToUser
        // unchanged. Every later resume calls setVisibleToUser(true).
        if (context.ready) {
          context.ready = false;
          return;
        }
        setVisibleToUser(true);
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        setVisibleToUser(false);
      }
    });
  }

  void setVisibleToUser(boolean visible) {
    if (isDestroyed()) {
      return;
    }
    KsPlayer player = getContext2().player;
    // The player starts only if both the resume state and the fragment's user-visible hint are
    // true; otherwise it pauses.
    if (visible && getContext2().fragment.getUserVisibleHint()) {
      player.start();
    } else {
      player.pause();
    }
    visibleToUser = visible;
  }

  @Override
  protected void onDestroy() {
    // The null check lets destroy run even before a model was ever bound.
    if (getContext2() != null) {
      getContext2().player.release();
    }
    super.onDestroy();
  }
}
