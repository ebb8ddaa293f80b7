/*
 * Asks for a feed language during the home guide chain when the feature flag is on and no language
 * id is stored; otherwise it passes straight to the next step. The picker fragment is attached on
 * a later pass of the UI thread. The chain continues only from the fragment's view-detach
 * listener, which also stores the focus value in the shared GuideState.
 */
package com.dalrario.kwik.homepage.guide;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.flag.FeatureFlag;
import com.dalrario.kwik.homepage.feed.hot.event.RefreshEvent;
import com.dalrario.kwik.homepage.feed.util2.FeedLogger;
import com.dalrario.kwik.homepage.language.OldUserLanguageFragment;

public class LanguageSelectStep implements GuideStep {

  @Override
  public void deal(GuideChain chain) {
    if (!new FeatureFlag().isEnabled()) {
      chain.advance(chain.getState());
    } else if (!TextUtils.isEmpty(CachedLoginInfo.getCurrentLanguageId())) {
      chain.advance(chain.getState());
    } else {
      showLanguagePicker(chain);
    }
  }

  void showLanguagePicker(final GuideChain chain) {
    final HomeActivity activity = chain.getState().activity;
    OldUserLanguageFragment oldUserLanguageFragment = new OldUserLanguageFragment();
    oldUserLanguageFragment.addViewDetachListener((view, focusChanged) -> onLanguageSelected(chain, view, focusChanged));
        
    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
    // Posting to the decor view defers the attach until the current UI-thread work has run.
    decorView.post(() -> showLanguageSheet(oldUserLanguageFragment, activity));

    FeedLogger.logLanguageShow(activity.getTabIndex(), activity.getPageUrl(), true);
  }

  private static void onLanguageSelected(GuideChain chain, View view, boolean focusChanged) {
    // ResumeGuardStep reads this flag to decide whether to post a RecheckEvent.
    chain.getState().focused = focusChanged;
    // The hot feed held its first load back while no language was stored; it loads now.
    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
    chain.advance(chain.getState());
  }

  private static void showLanguageSheet(OldUserLanguageFragment oldUserLanguageFragment,
                                        HomeActivity activity) {
    oldUserLanguageFragment.attachToActivity(activity);
  }
}
