/*
 * Manages the end card's back button. On each bind it sets the icon and click handler, and it
 * follows PhotoDetailEvent to show or hide itself. On click it logs a quit and requests a player
 * action. It registers with the touch helper on bind and unregisters on unbind when a context
 * remains.
 */
package com.dalrario.kwik.feed.player.overlay.endcard;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.holder.PhotoDetailEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitleBackPresenter extends FeedPlayerPresenter {

  private ImageView backButton;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    backButton = findView(R.id.iv_back);
  }

  @Override
  protected void onBindFeed(FeedWrapper feedWrapper, PlayerContext playerContext) {
    super.onBindFeed(feedWrapper, playerContext);

    getContext2().touchHelper.register(this);

    backButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_back));

    backButton.setOnClickListener(this::onBackClicked);
  }

  private void onBackClicked(View view) {
    handleBackAction(1);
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
    // Value 2 shows the button, and 1 hides it while keeping its space (INVISIBLE, not GONE); any
    // other value leaves it as it is.
    switch (event.value) {
      case 2:
        backButton.setVisibility(View.VISIBLE);
        break;
      case 1:
        backButton.setVisibility(View.INVISIBLE);
        break;
      default:
        break;
    }
  }

  void handleBackAction(int backReason) {
    // Only handled in play state 2
    if (getPlayStateCode() != 2) {
      return;
    }
    // Reason 1, the back click, maps to 4, reason 3 maps to 9 and anything else to 0. The log
    // still receives the original reason, so reason 3 logs 3 and requests 9.
    int seeker = 0;
    if (backReason == 1) {
      seeker = 4;
    } else if (backReason == 3) {
      seeker = 9;
    }
    buildPlayParams().logQuitClick(backReason);
    requestPlayerAction(seeker);
  }
}
