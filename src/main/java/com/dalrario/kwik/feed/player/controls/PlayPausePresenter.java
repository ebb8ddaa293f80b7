/*
 * Drives the play/pause button and pauses or resumes playback in response to outside events. A
 * click toggles the player and logs a pause or resume; a pause outside the detail view may show a
 * one-time dialog that links to settings. A listener added once per player swaps the icon on start
 * and pause and stops voice playback when video starts. Two EventBus subscriptions pause the video
 * for voice actions and for play-state events, each with its own flag, so a resume only undoes a
 * pause of the same kind.
 */
package com.dalrario.kwik.feed.player.controls;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.PlayPrefs;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.holder.PlayStateEvent;
import com.dalrario.kwik.holder.VoiceActionEvent;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.voicerecorder.VoicePlayer;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayPausePresenter extends FeedPlayerPresenter {

  /**
   * 56 dp converted to pixels once; half of it is passed when building the button background.
   */
  private static final int BUTTON_SIZE = DensityUtils.dpToPx(56.0F);

  private ImageView playPauseView;
  private Drawable pauseIcon;
  private Drawable playIcon;
  private boolean pausedByEvent;
  private boolean pausedByAd;
  private FeedPlayer listenedPlayer;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    playPauseView = findView(R.id.iv_control_play_pause);
    pauseIcon = DesignDrawables.selectableDefault(R.drawable.ic_download_pause);
    playIcon = DesignDrawables.selectableDefault(R.drawable.profile_card_ic_play);
    // Registered with the global EventBus rather than the touch helper, because VoiceActionEvent
    // and PlayStateEvent come from outside the player controls.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {

    super.onBindFeed(model, popContext);

    // Background and click handler are reset on every bind, before the early return, so they apply
    // even when the player is unchanged.
    Drawable bkg = DesignDrawables.colorStates(R.color.color_000000_alpha_24, BUTTON_SIZE / 2);
    playPauseView.setBackground(bkg);
    playPauseView.setOnClickListener(this::onPlayPauseClick);

    if (listenedPlayer == getContext2().videoController) {
      return;
    }
    listenedPlayer = getContext2().videoController;
    getContext2().videoController.addPlayerListener(new PlayerListener() {
      @Override
      public void onStart() {
        updateIcon(true);
        // Starting the video stops voice playback, so the two never play together through this
        // path.
        VoicePlayer.instance.stop();
      }

      @Override
      public void onPause() {
        updateIcon(false);
      }
    });
  }

  private void onPlayPauseClick(View view) {

    togglePlay();
  }

  void togglePlay() {
    FeedPlayer feedPlayer = getContext2().videoController;
    if (feedPlayer.isPlaying()) {
      feedPlayer.pause();
      // The dialog is attempted only on a user pause; a pause from events goes straight to the
      // player and never shows it.
      showAutoPlayDialog();

      buildPlayParams().logPause();
    } else {
      feedPlayer.start();

      buildPlayParams().logResume();
    }
  }

  void updateIcon(boolean playing) {
    playPauseView.setImageDrawable(playing ? pauseIcon : playIcon);
  }

  void showAutoPlayDialog() {

    // Shows at most once: only outside the detail view, only if the pref says it has not been
    // shown and auto play has not been clicked; the pref is set right after showing, so later
    // pauses skip it.
    if (!isInDetail()) {
      boolean shown = PlayPrefs.isAutoPlayDialogShown();
      if (!shown && !CachedLoginInfo.isHasClickAutoPlay()) {
        DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder()
            .setMessage(ResourceUtils.getFormattedString(R.string.auto_play_content))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.go_to_settings, this::openSettings);
        DialogUtils.showFragment(getContext2().activity, builder.build());
        PlayPrefs.setAutoPlayDialogShown(true);
      }
    }
  }

  private void openSettings(DesignAlertDialog alertDialog) {

    getContext2().activity.startActivity(
        ModuleLoader.getModule(SettingsModuleBridge.class).buildSettingsIntent(getContext2().activity));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(VoiceActionEvent event) {
    FeedPlayer feedPlayer = getContext2().videoController;
    // Value 0 pauses only a playing video, and the flag records that this pause came from a voice
    // action.
    if (event.value == 0) {
      if (feedPlayer.isPlaying()) {
        feedPlayer.pause();
        pausedByEvent = true;
      }
    }

    // Values 2, 3 and 4 resume only when pausedByEvent is set. Example: value 0 while playing
    // pauses and sets the flag, a later 3 restarts and clears it, and another 3 then does nothing.
    if (event.value == 2 || event.value == 4 || event.value == 3) {
      if (pausedByEvent) {
        feedPlayer.start();
        pausedByEvent = false;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayStateEvent event) {
    FeedPlayer feedPlayer = getContext2().videoController;
    // Uses pausedByAd, separate from the voice flag, so a play-state value 1 never restarts a
    // video that a voice action paused, and a voice resume never restarts one paused here.
    if (event.value == 0) {
      if (feedPlayer.isPlaying()) {
        feedPlayer.pause();
        pausedByAd = true;
      }
    }

    if (event.value == 1) {
      if (pausedByAd) {
        feedPlayer.start();
        pausedByAd = false;
      }
    }
  }
}
