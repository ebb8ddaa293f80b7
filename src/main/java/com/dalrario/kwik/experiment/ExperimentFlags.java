/*
 * Exposes experiment switches as static boolean checks, and most of them read ExperimentManager's
 * current config on every call. Percentage rollouts hash the device id together with an experiment
 * name into a stable bucket, then compare bucket % 100 to the configured percent. The five-tab
 * result is cached in a static field. A lifecycle callback registered in the static initializer
 * clears that cache when the home activity is destroyed, so the next check recomputes it from the
 * config current at that time.
 */
package com.dalrario.kwik.experiment;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;

public final class ExperimentFlags {

  // -1: not computed yet, 0: disabled, 1: enabled
  public static int fiveTabState = -1;

  static {
    // The callback is registered during class initialization, so the application object must
    // already be available the first time any member of this class is touched.
    Activities.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter2() {
      @Override
      public void onActivityDestroyed(Activity activity) {
        // The activity is matched by its class-name string, so renaming or moving that activity
        // means the cache is no longer reset.
        if (TextUtils.equals(activity.getClass().getName(), "com.dalrario.kwik.homepage.HomeActivity")) {
          resetFiveTabState();
        }
      }
    });
  }

  // Stable per-device bucket value for the given experiment name
  public static int hashBucket(String bucketName) {
    // The device id and name are concatenated, so one device keeps the same bucket for a given
    // name across calls, while each experiment name hashes the device separately.
    return Math.abs((AppConfig.getDid() + bucketName).hashCode());
  }

  public static boolean useVodPlayer() {
    return ExperimentManager.getInstance().getConfig().mUseVodPlayer;
  }

  /**
   * Whether feed covers are kept from growing taller than 1.125 of their width.
   */
  public static boolean isCoverHeightLimitEnabled() {
    return ExperimentManager.getInstance().getConfig().mCoverHeightLimit;
  }

  public static boolean isAlwaysEnabledA() {
    return true;
  }

  public static boolean isAlwaysEnabledB() {
    return true;
  }

  /**
   * The result stays cached in fiveTabState until the home activity is destroyed. Example: a
   * bucket of 1234567 gives 1234567 % 100 = 67. With mFiveTabPercent 0 the default of 10 applies,
   * 67 < 10 fails and the state becomes 0. With a percent of 80 the state becomes 1.
   */
  public static boolean isFiveTabEnabled() {
    if (fiveTabState == -1) {
      if (ExperimentManager.getInstance().getConfig().mFiveTabPercent == -1) {
        fiveTabState = 0;
      }
      fiveTabState = hashBucket("fivetab") % 100 <
          (ExperimentManager.getInstance().getConfig().mFiveTabPercent == 0 ? 10 : ExperimentManager.getInstance().getConfig().mFiveTabPercent) ? 1 : 0;
    }
    return fiveTabState == 1;
  }

  /**
   * This check is computed on every call, unlike the five-tab check. A value of -1 turns it off
   * outright, 0 means the default of 50 percent, and any other value is the share of buckets
   * enabled. For example, a remainder of 42 is enabled at 50 but not at 30.
   */
  public static boolean isDetailMusicImageEnabled() {
    if (ExperimentManager.getInstance().getConfig().mShowDetailMusicImgPercent == -1) {
      return false;
    }
    return hashBucket("detailmusic") % 100 <
        (ExperimentManager.getInstance().getConfig().mShowDetailMusicImgPercent == 0 ? 50 : ExperimentManager.getInstance().getConfig().mShowDetailMusicImgPercent);
  }

  /**
   * Style 1 is not counted here, although isWatermarkStyle1Or3 does count it.
   */
  public static boolean hasAnyWatermark(){
    return isWatermarkStyle2() || isWatermarkStyle3() || isWatermarkStyle4();
  }

  public static boolean isWatermarkStyle1Or3() {
    return isWatermarkStyle1() || isWatermarkStyle3();
  }

  public static boolean isWatermarkStyle1() {
    return ExperimentManager.getInstance().getConfig().mWatermarkStyle == 1;
  }

  public static boolean isWatermarkStyle2() {
    return ExperimentManager.getInstance().getConfig().mWatermarkStyle == 2;
  }

  public static boolean isWatermarkStyle3() {
    return ExperimentManager.getInstance().getConfig().mWatermarkStyle == 3;
  }
  public static boolean isWatermarkStyle4() {
    return ExperimentManager.getInstance().getConfig().mWatermarkStyle == 4;
  }
  public static boolean isDownloadWithoutLoginEnabled() {
    // A value of -1 means the server made no choice, so the build flag AppConfig.isUVideo decides.
    // Otherwise the feature is on only for exactly 1.
    if (ExperimentManager.getInstance().getConfig().mEnableDownloadWithoutLogin == -1) {
      return AppConfig.isUVideo;
    } else {
      return ExperimentManager.getInstance().getConfig().mEnableDownloadWithoutLogin == 1;
    }
  }

  public static boolean isSkipTranscodeEnabled() {
    return ExperimentManager.getInstance().getConfig().mEnableSkipTranscode;
  }

  public static boolean isMoveImageEnabled() {
    return ExperimentManager.getInstance().getConfig().mEnableMoveImage;
  }




  public static boolean isDailySelectionGuideShown() {
    return ExperimentManager.getInstance().getConfig().mShowDailySelectionGuide;
  }



  /**
   * Clearing the state to -1 makes the next isFiveTabEnabled call hash and compare again against
   * the then-current config.
   */
  private static void resetFiveTabState() {
    fiveTabState = -1;
  }
}
