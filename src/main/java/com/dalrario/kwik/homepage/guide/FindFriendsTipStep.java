/*
 * Shows a one-time bubble tip over the find-friends view during the home guide chain, or passes
 * straight to the next step when the cached flag says the tip was already shown. The chain
 * advances when the bubble is dismissed, whether by a tap that opens find friends, by the 3000 ms
 * timer or otherwise, so the next guide step waits for the tip to close.
 */
package com.dalrario.kwik.homepage.guide;

import android.view.View;
import android.widget.PopupWindow;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.design.bubble.BubblePopup;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ThreadUtils3;

public class FindFriendsTipStep implements GuideStep {
  private static final int popupOffset = DensityUtils.dpToPx(-8);

  @Override
  public void deal(GuideChain chain) {
    // A true flag means the tip was shown before; it is set right after display.
    if (CachedLoginInfo.isShowFindFriendsTip()) {
      chain.advance(chain.getState());
    } else {
      showFindFriendsTip(chain);
    }
  }

  public void showFindFriendsTip(GuideChain chain) {
    HomeActivity activity = chain.getState().activity;

    View anchor = activity.findViewById(R.id.find_friends_layout);
    // Without the anchor view no popup is built and the chain is not advanced from here.
    if (anchor == null) {
      return;
    }
    BubblePopup popup = new BubblePopup.Builder(anchor)
        .setBubbleBgRes(R.drawable.bubble_white_shadow)
        .setArrowRes(R.drawable.bubble_tips_triangle_white_shadow)
        .setTitleRes(R.string.find_friends_tip)
        .setMessageColor(R.color.color_000000)
        .setAlign(1)
        .setClickListener(popupWindow -> dismissAndOpenFindFriends(activity, popupWindow))
        .setOffsetY(popupOffset)
        .setPosition(1)
        .build();
    popup.setOnDismissListener(() -> continueChain(chain));
    popup.display();
    CachedLoginInfo.setShowFindFriendsTip(true);
    ThreadUtils3.postDelayed(() -> dismissIfAlive(activity, popup), 3000);
  }

  private static void dismissAndOpenFindFriends(HomeActivity activity, PopupWindow popupWindow) {
    popupWindow.dismiss();
    activity.navigateTo("find_friends");
  }

  private static void continueChain(GuideChain chain) {
    chain.advance(chain.getState());
  }

  private static void dismissIfAlive(HomeActivity activity, BubblePopup popup) {
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      popup.dismiss();
    }
  }
}
