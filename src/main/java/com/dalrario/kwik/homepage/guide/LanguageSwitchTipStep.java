/*
 * Shows a one-time bubble naming the current language over the language switch view, when the
 * feature flag is on and the tip has not been shown yet; otherwise the chain moves on at once.
 * Dismissal, by the user or by the 3000 ms timer, advances the chain.
 */
package com.dalrario.kwik.homepage.guide;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.design.bubble.BubblePopup;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.flag.FeatureFlag;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ThreadUtils3;

public class LanguageSwitchTipStep implements GuideStep {
  private static final int popupOffset = DensityUtils.dpToPx(15f);

  @Override
  public void deal(GuideChain chain) {
    if (!new FeatureFlag().isEnabled()) {
      chain.advance(chain.getState());
    } else if (CachedLoginInfo.isHasShowLanguageTip()) {
      chain.advance(chain.getState());
    } else {
      showLanguageSwitchTip(chain);
    }
  }

  public void showLanguageSwitchTip(GuideChain chain) {
    HomeActivity activity = chain.getState().activity;
    View anchor = activity.findViewById(R.id.language_switch_view);
    if (anchor == null) {
      return;
    }
    String languageName = CachedLoginInfo.getCurrentLanguageName();
    // TextUtils.isEmpty covers both a null and an empty name, so the tip always has a name to
    // format in.
    if (TextUtils.isEmpty(languageName)) {
      languageName = "English";
    }
    BubblePopup popup = new BubblePopup.Builder(anchor)
        .setTitle(ResourceUtils.getFormattedString(R.string.select_language_tip, languageName))
        .setAlign(2)
        .setOffsetY(-popupOffset)
        .setPosition(2)
        .build();
    popup.setOnDismissListener(() -> continueChain(chain));
    popup.display();
    CachedLoginInfo.setHasShowLanguageTip(true);
    ThreadUtils3.postDelayed(() -> dismissIfAlive(activity, popup), 3000);
  }

  private static void continueChain(GuideChain chain) {
    chain.advance(chain.getState());
  }

  private static void dismissIfAlive(HomeActivity activity, BubblePopup popup) {
    // A finishing or destroyed activity is left alone, so in that case the timer neither dismisses
    // the popup nor advances the chain through it.
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      popup.dismiss();
    }
  }
}
