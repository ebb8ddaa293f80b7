/*
 * Offers the rating dialog on a cooldown. maybeShowRating stops if a rating was completed, if no
 * threshold config is stored, or if dismissals have reached the configured maximum. Otherwise it
 * shows the dialog once the cooldown has passed, a network is available and the stored show switch
 * is on. showRatingDialog creates, shows and logs the dialog, and RatingScheduler's triggers call
 * it too.
 */
package com.dalrario.kwik.experiment.rating;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

public final class RatingTrigger {
  public static void maybeShowRating(HostActivity activity) {
    if (CachedLoginInfo.isHasRatingSuccess()) {
      return;
    }
    AppConfigResponse.RatingDialogTriggerThreshold ratingDialogTriggerThreshold = AppConfigStore.getRatingDialogTriggerThreshold();
    if (ratingDialogTriggerThreshold == null) {
      return;
    }
    int ratingDismissCount = CachedLoginInfo.getCancelRatingCount();
    if (ratingDismissCount >= ratingDialogTriggerThreshold.mMaxRemindThreshold) {
      return;
    }
    long lastRatingTime = CachedLoginInfo.getLastRatingTime();
    // mRatingCdTime is in days. For example, with 7 the dialog shows again only 7 days after the
    // last recorded show.
    boolean dialogCdTime = (System.currentTimeMillis() - lastRatingTime) >= TimeUnit.DAYS.toMillis(ratingDialogTriggerThreshold.mRatingCdTime);
    if (dialogCdTime
        && NetworkUtils.isNetworkAvailable()
        && AppConfigStore.getShowRatingDialog()) {
      showRatingDialog(activity);
      // The time is recorded when the dialog is shown, not when it is submitted or closed.
      CachedLoginInfo.setLastRatingTime(System.currentTimeMillis());
    }
  }

  public static void showRatingDialog(HostActivity activity) {
    RatingDialogFragment dialog = new RatingDialogFragment();
    DialogUtils.showFragment(activity, dialog);
    // Logged right after the show request, with the activity's page id.
    RatingLogger.logRatingShown(activity.getPageId());
  }
}
