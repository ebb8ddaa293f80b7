/*
 * Switches the player's control overlay between a full, a compact and a mini arrangement. It does
 * this by toggling which buttons and the title are visible and by rewriting margins on the shared
 * ConstraintLayout. Every switch goes through refreshControls, which is reached from three places:
 * model binding, the fullscreen controller's screen listener, and PhotoDetailEvent delivered on
 * the main thread. onBindFeed attaches the screen listener once per distinct fullscreen controller
 * and registers with the touch helper, and onUnbind undoes the registration. The view fields are
 * looked up in onViewBound and must be set before any refresh runs.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.holder.PhotoDetailEvent;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlPanel extends FeedPlayerPresenter {

  /**
   * Pixel sizes are computed once, when the class loads, from the dp values given; both margin
   * sets below share them.
   */
  public static final int MARGIN_TINY = DensityUtils.dpToPx(4.0f);
  public static final int MARGIN_SMALL = DensityUtils.dpToPx(6.0f);

  public static final int MARGIN_MEDIUM = DensityUtils.dpToPx(8.0f);
  public static final int MARGIN_LARGE = DensityUtils.dpToPx(16.0f);
  public static final int MARGIN_XLARGE = DensityUtils.dpToPx(20.0f);
  public static final int CONTROL_SIZE = DensityUtils.dpToPx(48.0f);

  private TextView titleView;

  private ImageView backButton;
  private ImageView likeButton;
  private ImageView downloadButton;
  private ImageView shareButton;
  private ImageView moreButton;

  private ImageView windowModeButton;
  private ImageView playPauseButton;
  private SeekBar progressBar;
  private TextView endTimeView;
  /**
   * The fullscreen controller that already holds this panel's screen listener. It is compared by
   * reference, so rebinding to the same controller adds no second listener.
   */
  private Object registeredController;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    backButton = findView(R.id.iv_control_back);
    
    likeButton = findView(R.id.iv_control_like);
    downloadButton = findView(R.id.iv_control_download);
    shareButton = findView(R.id.iv_control_share);
    moreButton = findView(R.id.iv_control_more);
    titleView = findView(R.id.iv_control_title);

    playPauseButton = findView(R.id.iv_control_play_pause);

    progressBar = findView(R.id.sb_control);
    endTimeView = findView(R.id.tv_control_end_time);
    windowModeButton = findView(R.id.iv_control_window_mode);
  }

  @Override
  protected void onBindFeed(FeedWrapper feedWrapper, PlayerContext playerContext) {
    super.onBindFeed(feedWrapper, playerContext);

    // A new controller, including the first one seen, gets the listener; the field then records it
    // so later binds skip this block.
    if (registeredController != getContext2().fullscreenController) {
      registeredController = getContext2().fullscreenController;
      getContext2().fullscreenController.addScreenListener(this::onControlsVisibleChanged);
    }
    getContext2().touchHelper.register(this);
  }

  /**
   * The visibility flag is ignored; the layout is recomputed from player state every time.
   */
  private void onControlsVisibleChanged(boolean visible) {
    refreshControls();
  }

  @Override
  protected void onModelBound(FeedWrapper feedWrapper, PlayerContext playerContext) {
    super.onModelBound(feedWrapper, playerContext);
    refreshControls();
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (getContext2() != null) {
      getContext2().touchHelper.unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoDetailEvent event) {
    refreshControls();
  }

  // Play state 2 uses the compact layout, play state 1 the mini layout.
  private void refreshControls() {
    // An active player always gets the full layout; otherwise a play state other than 1 or 2
    // leaves the current layout untouched.
    if (isPlayerActive()) {
      showFullLayout();
    } else {
      int playState = getPlayStateCode();
      if (playState == 2) {
        showCompactLayout();
      } else if (playState == 1) {
        showMiniLayout();
      }
    }
  }

  /**
   * Only the window-mode button stays visible, yet it still reuses the compact margins, even
   * though most of the views they touch are hidden.
   */
  private void showMiniLayout() {
    backButton.setVisibility(View.GONE);
    titleView.setVisibility(View.GONE);
    windowModeButton.setVisibility(View.VISIBLE);
    likeButton.setVisibility(View.GONE);
    downloadButton.setVisibility(View.GONE);
    shareButton.setVisibility(View.GONE);
    moreButton.setVisibility(View.GONE);
    applyCompactConstraints();
  }

  private void showCompactLayout() {
    // A ratio above 1.0 hides the window-mode button: for example 1.5 gives GONE, while 1.0 or
    // 0.56 keeps it VISIBLE.
    boolean isVertical = FeedUtils.getAspectRatio(getModel().feed) > 1.0f;

    Drawable backIcon = DesignDrawables.selectableDefault(R.drawable.ic_titlebar_back);

    backButton.setVisibility(View.VISIBLE);
    backButton.setImageDrawable(backIcon);

    titleView.setVisibility(View.GONE);

    likeButton.setVisibility(View.GONE);
    downloadButton.setVisibility(View.GONE);

    shareButton.setVisibility(View.VISIBLE);
    moreButton.setVisibility(View.VISIBLE);

    windowModeButton.setVisibility(isVertical ? View.GONE : View.VISIBLE);
    applyCompactConstraints();
  }

  /**
   * Margin sides use ConstraintSet constants: 3 is TOP, 6 is START and 7 is END. Cloning first
   * copies every existing constraint of the layout, so only the margins and title height listed
   * here change when applyTo commits them. Starting from an empty set would drop all the other
   * constraints.
   */
  private void applyCompactConstraints() {
    ConstraintLayout controlsLayout = getView().findViewById(R.id.layout_feed_play_base);
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(controlsLayout);
    // @formatter:off
    constraintSet.setMargin(backButton.getId(), 3, MARGIN_TINY);
    constraintSet.setMargin(shareButton.getId(), 7, DensityUtils.dpToPx(0.0f));
    constraintSet.setMargin(moreButton.getId(), 7, MARGIN_TINY);

    constraintSet.setMargin(progressBar.getId(), 6, MARGIN_MEDIUM);
    constraintSet.setMargin(progressBar.getId(), 7, MARGIN_MEDIUM);
    constraintSet.setMargin(endTimeView.getId(), 7, DensityUtils.dpToPx(1.0f));
    constraintSet.setMargin(windowModeButton.getId(), 7, DensityUtils.dpToPx(0.0f));

    constraintSet.setMargin(titleView.getId(), 3, MARGIN_LARGE);
    constraintSet.setMargin(titleView.getId(), 6, MARGIN_LARGE);
    constraintSet.setMargin(titleView.getId(), 7, MARGIN_LARGE);
    // The title wraps its content and may grow to two lines, unlike the fixed-height single line
    // in the full layout.
    constraintSet.constrainHeight(titleView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    // @formatter:on

    titleView.setGravity(Gravity.LEFT);
    titleView.setMaxLines(2);

    constraintSet.applyTo(controlsLayout);
  }

  // show full layout
  private void showFullLayout() {
    // Shows every top-row control but does not touch the window-mode button, so that button keeps
    // whatever visibility the last layout gave it.
    backButton.setVisibility(View.VISIBLE);

    Drawable backIcon = DesignDrawables.selectableDefault(R.drawable.ic_titlebar_back);
    backButton.setImageDrawable(backIcon);

    titleView.setVisibility(View.VISIBLE);
    likeButton.setVisibility(View.VISIBLE);
    downloadButton.setVisibility(View.VISIBLE);
    shareButton.setVisibility(View.VISIBLE);
    moreButton.setVisibility(View.VISIBLE);

    // Uses the same clone-then-apply sequence as the compact margins, with wider progress-bar
    // insets (20dp instead of 8dp) and zero top margin on the back button and title.
    ConstraintLayout controlsLayout = getView().findViewById(R.id.layout_feed_play_base);
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(controlsLayout);
    // @formatter:off
    constraintSet.setMargin(backButton.getId(), 3, 0);
    constraintSet.setMargin(shareButton.getId(), 7, MARGIN_SMALL);
    constraintSet.setMargin(moreButton.getId(), 7, DensityUtils.dpToPx(2.0f));

    constraintSet.setMargin(progressBar.getId(), 6, MARGIN_XLARGE);
    constraintSet.setMargin(progressBar.getId(), 7, MARGIN_XLARGE);
    constraintSet.setMargin(endTimeView.getId(), 7, MARGIN_TINY);
    constraintSet.setMargin(windowModeButton.getId(), 7, MARGIN_TINY);

    constraintSet.setMargin(titleView.getId(), 3, DensityUtils.dpToPx(0.0f));
    constraintSet.setMargin(titleView.getId(), 6, MARGIN_TINY);
    constraintSet.setMargin(titleView.getId(), 7, MARGIN_TINY);
    // The fixed 48dp height, together with vertical centring and the one-line limit below, keeps
    // the title a single row whatever its text length.
    constraintSet.constrainHeight(titleView.getId(), CONTROL_SIZE);
    // @formatter:on

    titleView.setGravity(Gravity.CENTER_VERTICAL);
    titleView.setMaxLines(1);

    constraintSet.applyTo(controlsLayout);
  }
}
