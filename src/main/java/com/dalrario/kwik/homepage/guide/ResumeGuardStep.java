/*
 * Holds the guide chain until the auto-play-feed install flag is set, checking it again on each
 * resume of the home activity.
 */
package com.dalrario.kwik.homepage.guide;

import android.app.Activity;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.homepage.HomeActivity;

public class ResumeGuardStep implements GuideStep {

  public static class RecheckEvent {
  }

  /**
   * Set whenever this step runs, whether or not it waits; nothing here resets it.
   */
  public static boolean shown = false;

  @Override
  public void deal(GuideChain chain) {
    shown = true;
    if (CachedLoginInfo.isHasInstallAutoPlayFeed()) {
      chain.advance(chain.getState());
    } else {
      waitForHomeResume(chain);
    }
  }

  private void waitForHomeResume(GuideChain chain) {
    // focused stays false unless LanguageSelectStep's listener set it to true.
    if (!chain.getState().focused) {
      org.greenrobot.eventbus.EventBus.getDefault().post(new RecheckEvent());
    }
    HomeActivity homeActivity = chain.getState().activity;
    homeActivity.addLifecycleCallback(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        // Continue the chain once the condition holds on a later resume.
        if (CachedLoginInfo.isHasInstallAutoPlayFeed()) {
          // Removing the callback first keeps a later resume from advancing the chain a second
          // time.
          homeActivity.removeLifecycleCallback(this);
          chain.advance(chain.getState());
        }
      }
    });
  }

}
