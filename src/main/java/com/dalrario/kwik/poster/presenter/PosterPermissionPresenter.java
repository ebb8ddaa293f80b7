/*
 * Shows or hides a storage-permission hint on the poster screen and asks for
 * WRITE_EXTERNAL_STORAGE again when it is missing. On model bind it registers an activity-resume
 * listener and requests the permission once if it is not granted. On each resume the listener
 * compares the current grant with the one it saw last time and calls updateHintVisibility. That
 * method hides the hint when the permission is granted and otherwise arms the grant button. A
 * change from denied to granted also posts a PosterRefreshEvent on the default EventBus, and the
 * listener is removed when the presenter is destroyed.
 */
package com.dalrario.kwik.poster.presenter;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.event.PosterRefreshEvent;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

public class PosterPermissionPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {

  private FrameLayout grantHintView;
  private View grantButton;

  private ActivityLifecycleAdapter resumeListener = new ActivityLifecycleAdapter() {
    // Grant state seen at the previous resume; it starts false, so a permission already granted at
    // the first resume counts as newly granted and triggers a refresh.
    private boolean wasGranted;

    @Override
    public void onActivityResumed(Activity activity) {
      boolean currentGranted = PermissionChecker.isPermissionGranted(Activities.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // Refresh is requested only on a false-to-true change: denied then granted passes true,
      // granted then granted passes false.
      updateHintVisibility(!wasGranted && currentGranted);
      wasGranted = currentGranted;
    }
  };

  @Override
  public void onViewBound() {
    super.onViewBound();
    grantHintView = (FrameLayout) findView(R.id.grant_permission_hint_view);
    grantButton = findView(R.id.click_to_grant_storage_permission_button);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the adapter so resumes after destruction no longer reach updateHintVisibility
    // and the views it touches.
    getContext2().activity.removeLifecycleCallback(resumeListener);
  }

  @Override
  public void onModelBound(PosterDraftModel draftModel, PosterPresenterContext posterPresenterContext) {
    super.onModelBound(draftModel, posterPresenterContext);
    // Registration is skipped whenever isModelBound() reports true.
    if (!isModelBound()) {
      posterPresenterContext.activity.addLifecycleCallback(resumeListener);
    }
    if (!PermissionChecker.isPermissionGranted(Activities.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      PermissionRequester.requestStoragePermission(posterPresenterContext.activity, null);
    }
  }

  void updateHintVisibility(boolean shouldRefresh) {
    final PosterPresenterContext context = getContext2();
    // Reads the permission again instead of trusting the caller, so the hint state follows the
    // live grant.
    final boolean isGranted = PermissionChecker.isPermissionGranted(Activities.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (isGranted) {
      grantHintView.setVisibility(View.GONE);
      if (shouldRefresh) {
        EventBus.getDefault().post(new PosterRefreshEvent());
      }
    } else {
      grantButton.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_177fe2,
          ResourceUtils.getDimensionPixelSize(R.dimen.radius_4), true));
      // The listener captures the context read at the start of this call and requests the
      // permission again with no callback.
      grantButton.setOnClickListener(v -> requestStoragePermission(context, v));
    }
  }

  private static void requestStoragePermission(PosterPresenterContext context, View v) {
    PermissionRequester.requestStoragePermission(context.activity, null);
  }

}
