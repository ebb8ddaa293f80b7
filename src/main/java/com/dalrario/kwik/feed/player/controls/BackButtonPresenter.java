/*
 * Handles both the on-screen back button and the system back key for the player, logging a quit
 * click with the source code (1 for the button, 3 for the key). handleBack leaves fullscreen when
 * the player is active; otherwise, in play state 2, it asks for a player action with a reason
 * mapped from the source. In any other state it returns false so the activity handles back itself.
 * The back listener is added on bind and removed on unbind.
 */
package com.dalrario.kwik.feed.player.controls;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;

public class BackButtonPresenter extends FeedPlayerPresenter implements BackPressListener {

  private ImageView backButton;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    backButton = findView(R.id.iv_control_back);
  }

  @Override
  protected void onBindFeed(FeedWrapper model, PlayerContext popContext) {
    super.onBindFeed(model, popContext);
    backButton.setOnClickListener(this::onBackClick);

    getContext2().activity.addBackPressListener(this);
  }

  private void onBackClick(View view) {

    handleBack(1);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // The context can be null here, and then there is no activity to remove the listener from.
    if (getContext2() != null) {
      getContext2().activity.removeBackPressListener(this);
    }
  }

  @Override
  public boolean onBackPressed() {
    return handleBack(3);
  }

  /**
   * Returns true when the press was consumed. Example: a back key press (3) with the player
   * inactive and state 2 logs 3 and requests action 9.
   */
  boolean handleBack(int playBackCode) {

    boolean result;

    int stateCode = getPlayStateCode();
    boolean isPlayerActive = isPlayerActive();

    if (isPlayerActive) {
      buildPlayParams().logQuitClick(playBackCode);
      getContext2().fullscreenController.setFullscreen(false);
      result = true;
    } else if (stateCode == 2) {

      // Any source code other than 1 or 3 leaves the reason at 0.
      int reason = 0;
      switch (playBackCode) {
        case 1:
          reason = 4;
          break;
        case 3:
          reason = 9;
          break;
      }

      buildPlayParams().logQuitClick(playBackCode);
      requestPlayerAction(reason);
      result = true;
    } else {
      result = false;
    }

    return result;
  }
}
