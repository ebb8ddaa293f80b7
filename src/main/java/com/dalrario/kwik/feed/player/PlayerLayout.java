/*
 * A black FrameLayout that hosts the player views. Once inflated, it binds a
 * PlayerControlsPresenter to itself, and bindFeed hands that presenter each new FeedWrapper
 * together with the PlayerContext.
 */
package com.dalrario.kwik.feed.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.controls2.PlayerControlsPresenter;

public class PlayerLayout extends FrameLayout {

  private PlayerControlsPresenter playController;
  private FeedWrapper feedPlayInfo;

  public PlayerLayout(Context context) {
    this(context, null);
  }

  public PlayerLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupBackground();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Only inflation from XML calls onFinishInflate, so a layout created in code keeps a null
    // presenter; releasePlayer checks for that.
    playController = new PlayerControlsPresenter();
    playController.bind(this);
  }

  /**
   * Keeps the wrapper for getFeedPlayInfo and reuses the same presenter;
   * FeedPlayerManager.loadFeed calls it right after releasing the video controller.
   */
  public void bindFeed(FeedWrapper feedPlayInfo, PlayerContext context) {
    this.feedPlayInfo = feedPlayInfo;
    playController.setModel(feedPlayInfo, context);
  }

  /**
   * Releases the player.
   */
  public void releasePlayer() {
    // Null only when the layout was not inflated from XML.
    if (playController != null) {
      playController.destroy();
    }
  }

  public FeedWrapper getFeedPlayInfo() {
    return feedPlayInfo;
  }

  private void setupBackground() {
    //Let player layout keep black
    setBackgroundColor(getResources().getColor(R.color.color_000000));
  }
}
