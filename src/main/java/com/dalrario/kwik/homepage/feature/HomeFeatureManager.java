package com.dalrario.kwik.homepage.feature;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.backpress.ExitConfirmBackHandler;
import com.dalrario.kwik.homepage.backpress.HomeBackHandler;
import com.dalrario.kwik.homepage.guide.ClearTabSelectionStep;
import com.dalrario.kwik.homepage.guide.FindFriendsTipStep;
import com.dalrario.kwik.homepage.guide.GuideChainRunner;
import com.dalrario.kwik.homepage.guide.GuideState;
import com.dalrario.kwik.homepage.guide.GuideStep;
import com.dalrario.kwik.homepage.guide.LanguageSelectStep;
import com.dalrario.kwik.homepage.guide.LanguageSwitchTipStep;
import com.dalrario.kwik.homepage.guide.MvGuideStep;
import com.dalrario.kwik.homepage.guide.ResumeGuardStep;
import com.dalrario.kwik.homepage.lifecycle.BadgeLifecycleCallbacks;
import com.dalrario.kwik.homepage.lifecycle.EventBusLifecycleCallbacks;
import com.dalrario.kwik.homepage.lifecycle.HotFeedResumeCallbacks;
import com.dalrario.kwik.homepage.lifecycle.PublishLifecycleCallbacks;
import com.dalrario.kwik.homepage.lifecycle.RatingLifecycleCallbacks;
import com.dalrario.kwik.homepage.lifecycle.RecordRecoverCallbacks;
import com.dalrario.kwik.homepage.lifecycle.ReleaseOnDestroyCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton, created lazily and thread-safely through the holder class.
 */
public final class HomeFeatureManager {
  private final List<GuideStep> features = new ArrayList<>();
  private boolean ready;

  private HomeFeatureManager() {
  }

  private static final class SingletonHolder {
    static final HomeFeatureManager INSTANCE = new HomeFeatureManager();
  }

  public static HomeFeatureManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Lifecycle callbacks come first, then back press handlers; they are added in this order.
   */
  public void registerFeatures(HomeActivity activity) {
    activity.addLifecycleCallback(new EventBusLifecycleCallbacks());
    activity.addLifecycleCallback(new PublishLifecycleCallbacks());
    activity.addLifecycleCallback(new RecordRecoverCallbacks());
    activity.addLifecycleCallback(new HotFeedResumeCallbacks());
    activity.addLifecycleCallback(new BadgeLifecycleCallbacks());
    activity.addLifecycleCallback(new RatingLifecycleCallbacks());
    activity.addLifecycleCallback(new ReleaseOnDestroyCallbacks());

    activity.addBackPressListener(new HomeBackHandler(activity));
    activity.addBackPressListener(new ExitConfirmBackHandler());
  }

  /**
   * Steps run in list order, each deciding whether the chain continues. Order matters: the
   * language picker precedes its tip and the resume guard, which reads the picker's focus result,
   * and the guide popup is last before readiness.
   * The list is never cleared here, so calling again without clearFeatures appends a second set.
   */
  public void initialize(final HomeActivity activity) {
    ready = false;
    features.add(new ClearTabSelectionStep());
    features.add(new LanguageSelectStep());
    features.add(new LanguageSwitchTipStep());

    if (ExperimentFlags.isFiveTabEnabled()) {
      features.add(new FindFriendsTipStep());
    }

    // The resume guard is skipped in the isUVideo build.
    if (!AppConfig.isUVideo) {
      features.add(new ResumeGuardStep());
    }
    features.add(new MvGuideStep());
    // Last link of the chain: reached once every step has passed.
    features.add(handler -> onReady(handler));

    GuideState handler = new GuideState(activity);
    GuideChainRunner generator = new GuideChainRunner(features, 0, handler);
    generator.advance(handler);
  }

  /**
   * ready is never set back except by a new initialize call.
   */
  private void onReady(GuideStep.GuideChain handler) {
    ready = true;
  }

  public boolean isReady() {
    return ready;
  }

  public void clearFeatures() {
    features.clear();
  }
}
