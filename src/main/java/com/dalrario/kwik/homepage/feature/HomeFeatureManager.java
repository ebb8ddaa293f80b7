package com.dalrario.kwik.homepage.feature;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.feature.activity.BackPressFeature;
import com.dalrario.kwik.homepage.feature.activity.KeyEventFeature;
import com.dalrario.kwik.homepage.feature.launch.FiveTabGuideInterceptor;
import com.dalrario.kwik.homepage.feature.launch.GuidePopupInterceptor;
import com.dalrario.kwik.homepage.feature.launch.LanguageInterceptor;
import com.dalrario.kwik.homepage.feature.launch.LaunchChain;
import com.dalrario.kwik.homepage.feature.launch.LaunchInterceptor;
import com.dalrario.kwik.homepage.feature.launch.LaunchRequest;
import com.dalrario.kwik.homepage.feature.launch.PermissionInterceptor;
import com.dalrario.kwik.homepage.feature.launch.PrivacyCheckInterceptor;
import com.dalrario.kwik.homepage.feature.launch.UpdateCheckInterceptor;
import com.dalrario.kwik.homepage.feature.page.BadgeFeature;
import com.dalrario.kwik.homepage.feature.page.DeepLinkFeature;
import com.dalrario.kwik.homepage.feature.page.LoginFeature;
import com.dalrario.kwik.homepage.feature.page.PushFeature;
import com.dalrario.kwik.homepage.feature.page.ReportFeature;
import com.dalrario.kwik.homepage.feature.page.ShareFeature;
import com.dalrario.kwik.homepage.feature.page.SplashFeature;
import com.dalrario.kwik.homepage.feature.page.UpgradeFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton, created lazily and thread-safely through the holder class.
 */
public final class HomeFeatureManager {
  private final List<LaunchInterceptor> features = new ArrayList<>();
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
   * Page features come first, then activity features; they are added in this order.
   */
  public void registerFeatures(HomeActivity activity) {
    activity.addFeature(new SplashFeature());
    activity.addFeature(new UpgradeFeature());
    activity.addFeature(new PushFeature());
    activity.addFeature(new ShareFeature());
    activity.addFeature(new LoginFeature());
    activity.addFeature(new DeepLinkFeature());
    activity.addFeature(new BadgeFeature());
    activity.addFeature(new ReportFeature());

    activity.addActivityFeature(new BackPressFeature(activity));
    activity.addActivityFeature(new KeyEventFeature());
  }

  /**
   * Interceptors run in list order, each deciding whether the chain continues. Order matters: the
   * privacy check precedes permissions and language, and the guide popup is last before readiness.
   * The list is never cleared here, so calling again without clearFeatures appends a second set.
   */
  public void initialize(final HomeActivity activity) {
    ready = false;
    features.add(new PrivacyCheckInterceptor());
    features.add(new PermissionInterceptor());
    features.add(new LanguageInterceptor());

    if (ExperimentFlags.isFiveTabEnabled()) {
      features.add(new FiveTabGuideInterceptor());
    }

    // The update check is skipped in the isUVideo build.
    if (!AppConfig.isUVideo) {
      features.add(new UpdateCheckInterceptor());
    }
    features.add(new GuidePopupInterceptor());
    // Last link of the chain: reached once every interceptor has passed.
    features.add(handler -> onReady(handler));

    LaunchRequest handler = new LaunchRequest(activity);
    LaunchChain generator = new LaunchChain(features, 0, handler);
    generator.proceed(handler);
  }

  /**
   * ready is never set back except by a new initialize call.
   */
  private void onReady(LaunchInterceptor.Chain handler) {
    ready = true;
  }

  public boolean isReady() {
    return ready;
  }

  public void clearFeatures() {
    features.clear();
  }
}
