/*
 * Drives one shared inline feed player, made of a single PlayerLayout and PagePlayer held in a
 * PlayerContext. The player is moved into list item containers for autoplay, detached and stopped
 * when an item leaves, and handed to a single-feed detail fragment on click. The state shared
 * across calls is the current feed, the last container and the inDetail flag. play sets inDetail
 * and setState clears it, so a detail open must be closed through setState before autoplay works
 * again. Changes are broadcast on the context's own EventBus, the global EventBus and the
 * registered visibility listeners.
 */
package com.dalrario.kwik.feed.player;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.detail.model.FragmentArgs;
import com.dalrario.kwik.holder.PhotoDetailEvent;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.detail.SingleFeedDetailFragment;
import com.dalrario.kwik.feed.player.state.CountHolder;
import com.dalrario.kwik.feed.player.state.EnabledFlag;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.ClickListener;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.feed.OrientationListener;
import com.dalrario.kwik.module.impl.feed.VisibilityListener;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.ThreadUtils3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedPlayerManager implements FeedPlayBridge<PagePlayer> {

  /**
   * Built in the constructor with this manager as its feedPlayer, so presenters that reach the
   * context can call back into it.
   */
  private final PlayerContext context;

  /**
   * Compared by reference in playAutoStart and play to decide whether the player must be rebound;
   * only loadFeed assigns it.
   */
  private Feed currentFeed;
  /**
   * Last container passed to playAutoStart or play; setState puts the player back here when
   * leaving detail.
   */
  private ViewGroup parentGroup;
  private boolean inDetail;
  /**
   * Reported by isAttached; loadFeed resets it to false, and otherwise only setIgnoreVisibility
   * changes it.
   */
  private boolean ignoreVisibility;


  private List<VisibilityListener> listeners = new ArrayList<>();
  /**
   * Weak, so a removed fragment is not kept alive by the manager; null until openDetailFragment
   * first runs.
   */
  private WeakReference<BaseFragment> detailFragment;

  public FeedPlayerManager(HostActivity activity, int feedPosition) {
    context = new PlayerContext(activity, feedPosition, this);
  }

  @Override
  public void playAutoStart(Feed feed, ViewGroup parent, int autoplayCount, boolean ignoreExisting) {
    // The network must be connected, or a toast is shown; autoplay is also skipped while the
    // detail page or fullscreen holds the player.
    if (!checkNetwork() || inDetail || context.fullscreenController.isFullscreen()) {
      return;
    }

    // Read before attaching, so it reflects where the player was, not where it is about to go.
    View parentView = (View) context.playerLayout.getParent();

    // The same feed already sits in the same container, so nothing is done unless the caller
    // forces it with ignoreExisting.
    if (!ignoreExisting && feed == currentFeed && parentView == parent) {//Do not repeat
      return;
    }

    this.parentGroup = parent;

    attachPlayerLayout(parent);

    context.touchHelper.post(new EnabledFlag(true));

    // A new feed is released and rebound; the same feed is restarted or resumed depending on where
    // the player was.
    if (feed != currentFeed) {
      loadFeed(feed, 285);
    } else {
      // The player had been detached, for example by seekTo, so it starts again unless the
      // controller reports state 5, in which case it resumes.
      if (parentView == null) {
        if (context.videoController.getState() != 5) {
          context.videoController.start();
        } else {
          context.videoController.resume();
        }
      } else if (ignoreExisting) {
        if (context.videoController != null) {
          context.videoController.resume();
        }
      }
    }
  }

  /**
   * Detaches and stops the inline player, recording source as the stop reason. Does nothing in
   * detail, in fullscreen, or when the player has no parent. EnabledFlag(false) undoes the true
   * posted by playAutoStart.
   */
  @Override
  public void seekTo(int source) {
    if (inDetail || context.fullscreenController.isFullscreen() || context.playerLayout.getParent()
        == null) {
      return;
    }

    removePlayerFromParent();
    context.touchHelper.post(new EnabledFlag(false));
    context.videoController.setStopReason(source);
    context.videoController.stop();
  }

  /**
   * Marks inDetail, rebinds only if the feed changed, detaches the inline view and then replaces
   * the content with a detail fragment. The events posted afterwards read getPlayState after
   * inDetail is set, so they carry 2.
   */
  @Override
  public void play(Feed feed, ViewGroup parent, int autoplayCount) {
    if (!checkNetwork() || inDetail) {
      return;
    }

    this.parentGroup = parent;
    inDetail = true;

    if (feed != currentFeed) {
      loadFeed(feed, 286);
    }

    removePlayerFromParent();

    openDetailFragment(feed, autoplayCount);

    context.touchHelper.post(new PhotoDetailEvent(getPlayState()));
    EventBus.getDefault().post(new PhotoDetailEvent(getPlayState()));
    notifyVisibilityChanged(true);
  }

  @Override
  public void playWithSource(final Feed feed, ViewGroup parent, int autoplayCount,
      final boolean commentClick, final String source) {
    play(feed, parent, autoplayCount);

    // play only schedules the fragment transaction; this follow-up runs 50 ms later. FragmentArgs
    // goes out only for comment clicks once a detail fragment reference exists. Feeds wider than
    // tall, with an aspect ratio above 1.0, also get CountHolder(0).
    ThreadUtils3.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (commentClick && FeedPlayerManager.this.detailFragment != null) {
          EventBus.getDefault()
              .post(new FragmentArgs(FeedPlayerManager.this.detailFragment.get(),
                  source));
        }
        if (FeedUtils.getAspectRatio(feed) > 1.0F) {
          FeedPlayerManager.this.context.touchHelper
              .post(new CountHolder(0));
        }
      }
    }, 50L);
  }

  /**
   * Leaves the detail page. With feedPosition -1 the player is released and the activity finishes
   * instead. Otherwise the fragment is removed, the player returns to parentGroup only for video
   * feeds, and the events now carry state 1.
   */
  @Override
  public void setState(int source) {
    if (!inDetail) {
      return;
    }

    if (context.feedPosition == -1) {
      release();
      context.activity.finish();
      return;
    }

    inDetail = false;

    restoreSystemUi();

    if (FeedUtils.isVideo(currentFeed)) {
      attachPlayerLayout(parentGroup);
    }

    context.touchHelper.post(new PhotoDetailEvent(getPlayState()));
    EventBus.getDefault().post(new PhotoDetailEvent(getPlayState()));
    notifyVisibilityChanged(false);
  }

  /**
   * Switches the fullscreen controller to the given mode and is skipped when that mode is already
   * active.
   */
  @Override
  public void setMuted(boolean fullscreen) {
    if (context.fullscreenController.isFullscreen() == fullscreen) {
      return;
    }

    context.fullscreenController.setFullscreen(fullscreen);
  }

  /**
   * Reports fullscreen mode, not playback.
   */
  @Override
  public boolean isPlaying() {
    return context.fullscreenController.isFullscreen();
  }

  @Override
  public PagePlayer getPlayer() {
    return getPlayerFragmentRef();
  }

  public PagePlayer getPlayerFragmentRef() {
    return context.videoController;
  }

  @Override
  public Feed getFeed() {
    return currentFeed;
  }

  @Override
  public ViewGroup getContainer() {
    return parentGroup;
  }

  @Override
  public void addOrientationListener(OrientationListener listener) {
    context.fullscreenController.addScreenListener(listener);
  }

  @Override
  public void addVisibilityListener(VisibilityListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  @Override
  public void addClickListener(ClickListener listener) {
    context.fullscreenController.addClickListener(listener);
  }

  /**
   * Releases the PagePlayer and destroys the layout's controls presenter; currentFeed and inDetail
   * are left as they are.
   */
  @Override
  public void release() {
    context.videoController.release();
    context.playerLayout.releasePlayer();
  }

  public WeakReference<BaseFragment> getDetailFragmentRef() {
    return detailFragment;
  }

  public boolean isInDetail() {
    return inDetail;
  }

  private boolean checkNetwork() {
    if (NetworkUtils.isNetworkConnected()) {
      return true;
    }

    ToastUtil.error(R.string.network_failed_tip);
    return false;
  }

  private void loadFeed(Feed feed, int pageId) {
    // Release comes first so the old feed stops before the layout rebinds; pageId travels with the
    // feed inside FeedWrapper.
    context.videoController.release();

    this.currentFeed = feed;//save current player feed

    context.playerLayout.bindFeed(new FeedWrapper(feed, pageId), context);

    setIgnoreVisibility(false);
  }

  private void attachPlayerLayout(ViewGroup parent) {
    removePlayerFromParent();
    Log.i("autoplay", "addPlayerLayoutToList - before: " + parent.getChildCount());

    // Sizes the player to the container's current width and height in pixels, so a container not
    // yet laid out gives 0 by 0.
    parent.addView(context.playerLayout,
        new ViewGroup.LayoutParams(parent.getWidth(), parent.getHeight()));

    Log.i("autoplay", "addPlayerLayoutToList: " + parent.getChildCount());
  }

  private void removePlayerFromParent() {
    PlayerLayout player = context.playerLayout;
    if (player.getParent() != null) {
      ((ViewGroup) player.getParent()).removeView(player);
    }
  }

  private void openDetailFragment(Feed feed, int autoplayCount) {
    SingleFeedDetailFragment fragment = SingleFeedDetailFragment.newInstance(feed, context);
    FragmentManager fragmentManager = context.activity.getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    fragmentTransaction.replace(android.R.id.content, fragment);
    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    fragmentTransaction.commitAllowingStateLoss();

    this.detailFragment = new WeakReference<>(fragment);
  }

  private void restoreSystemUi() {
    // Reset system screen to default
    View decorView = context.activity.getWindow().getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

    FragmentManager fragmentManager = context.activity.getSupportFragmentManager();
    fragmentManager
        .beginTransaction()
        .remove(detailFragment.get())
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        .commitAllowingStateLoss();
  }

  /**
   * invisible is true when detail opens and false when it closes.
   */
  private void notifyVisibilityChanged(boolean invisible) {
    for (VisibilityListener listener : listeners) {
      listener.onVisibilityChanged(invisible);
    }
  }

  /**
   * 2 while in detail and 1 otherwise; FeedPlayerPresenter.getPlayStateCode uses the same mapping.
   */
  private int getPlayState() {
    if (inDetail) {
      return 2;
    }

    return 1;
  }

  @Override
  public boolean isAttached() {
    return ignoreVisibility;
  }

  public void setIgnoreVisibility(boolean ignore) {
    ignoreVisibility = ignore;
  }
}
