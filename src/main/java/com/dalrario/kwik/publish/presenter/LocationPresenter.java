/*
 * Drives the location toggle on the publish screen, keeping mVideoContext.mAllowLocated, the saved
 * PublishPrefs flag and the switch in step with the ACCESS_FINE_LOCATION permission. On bind, a
 * missing permission forces the flag off. Taps on the text or the switch either flip the flag
 * directly or start a permission request. When the user is sent to system settings, a lifecycle
 * callback waits for the next resume, rechecks the permission and posts a LocationEvent, which
 * this presenter receives on the main thread through EventBus.
 */
package com.dalrario.kwik.publish.presenter;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrario.kwik.PublishPrefs;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.event.LocationEvent;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.PermissionRequester;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.PageEventBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LocationPresenter extends BasePublishPresenter {

  private TextView turnOnLocationText;
  private ImageView locationIcon;
  private SwitchCompat locationSwitch;
  // 为 true 时，在页面恢复时同步定位权限状态
  private boolean waitingForPermission = false;
  // 返回应用时同步定位权限状态
  private ActivityLifecycleAdapter lifecycleCallback = new ActivityLifecycleAdapter() {
    @Override
    public void onActivityResumed(Activity activity) {
      // Resumes that happen while the flag is unset are ignored, so coming back from the ordinary
      // permission dialog posts nothing.
      if (!waitingForPermission) {
        return;
      }
      // Cleared before posting, so each trip to settings yields at most one event.
      waitingForPermission = false;

      // The event reaches onEvent: a granted permission flips mAllowLocated, and a still-missing
      // one only re-logs and resets the switch to the current value.
      EventBus.getDefault().post(new LocationEvent(PermissionChecker.isPermissionGranted(getAndroidContext(), Manifest.permission.ACCESS_FINE_LOCATION)));

      try {
        // The callback removes itself after its single check; any failure while removing is
        // printed and ignored.
        activity.unregisterActivityLifecycleCallbacks(this);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  };

  @Override
  protected void onViewBound() {
    super.onViewBound();

    // Registration must happen before any LocationEvent is posted, and onDestroy undoes it, so the
    // two calls must stay paired.
    EventBus.getDefault().register(this);
    turnOnLocationText = (TextView) findView(R.id.turn_on_location);
    locationIcon = (ImageView) findView(R.id.icon_location);
    locationSwitch = (SwitchCompat) findView(R.id.location_switch);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(PublishParams publishParams, PresenterContext presenterContext) {
    super.onModelBound(publishParams, presenterContext);

    // Without the permission, the saved preference is reset too, so a stored true cannot outlive a
    // revoked permission; with it, the last saved choice is restored.
    if (!PermissionChecker.isPermissionGranted(getAndroidContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
      PublishPrefs.setAllowLocated(false);
      getModel().mVideoContext.mAllowLocated = false;
    } else {
      getModel().mVideoContext.mAllowLocated = PublishPrefs.isAllowLocated();
    }

    locationSwitch.setChecked(getModel().mVideoContext.mAllowLocated);

    Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_publish_location, R.color.color_000000_alpha_54);
    locationIcon.setBackground(drawable);

    // Both the text and the switch lead to the same permission check.
    turnOnLocationText.setOnClickListener(this::onTextClick);
    locationSwitch.setOnClickListener(this::onSwitchClick);
  }

  private void onTextClick(View view) {
    checkLocationPermission();
  }

  private void onSwitchClick(View view) {
    checkLocationPermission();
  }

  private void checkLocationPermission() {
    // If location is on, or the permission is already held, the tap just flips the flag, so on
    // becomes off and off becomes on. Only an off switch without the permission starts a request.
    if (getModel().mVideoContext.mAllowLocated || PermissionChecker.isPermissionGranted(getAndroidContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
      applyLocationState(true);
    } else {
      requestLocationPermission();
    }
  }

  private void requestLocationPermission() {
    ClientPageMessage pageMessage = new ClientPageMessage();
    pageMessage.pageName = "PUBLISH";
    // The prompt is reported twice, once to each of two loggers, both under the page name PUBLISH.
    LogReporter.create().page(pageMessage).action("SHOW_LOCATION_AUTHORIZE").report();
    Kanas.get().logElementEvent(ElementEventBuilder.builder().action("SHOW_LOCATION_AUTHORIZE").build(), PageEventBuilder.builder().page("PUBLISH").activity(getContext2().host));

    HostActivity host = getContext2().host;
    // Added before the request so a later return from system settings can be caught; it acts only
    // after onAllowed sets waitingForPermission.
    host.addLifecycleCallback(lifecycleCallback);
    PermissionRequester.request(host, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionRequester.PermissionCallback() {
      @Override
      public void onPermissionGranted(String permission, boolean hasGrantedBefore) {
        PublishLogger.logTaggedAction("PUBLISH", "CLICK_LOCATION_ALLOW");
        applyLocationState(true);
      }

      @Override
      public void onPermissionDenied(String permission, boolean shouldShowRequestPermissionRationale, boolean isPermissionPermanentlyDenied, boolean hasGrantedBefore) {
        // A user who granted the permission before is offered a settings dialog; otherwise the
        // refusal is logged and the flag stays as it was.
        if (hasGrantedBefore) {
          Runnable cancel = () -> onDenied(host);
          Runnable openSettings = this::onAllowed;
          PermissionRequester.showSettingsDialog(host, R.string.turn_on_location, R.string.turn_on_location_dialog_desc, openSettings, cancel);
        } else {
          PublishLogger.logTaggedAction("PUBLISH", "CLICK_LOCATION_DENY");
          // With false the flag is left unchanged and only the switch and the logs are refreshed.
          applyLocationState(false);
        }
      }

      private void onDenied(HostActivity host) {
        PublishLogger.logTaggedAction("PUBLISH", "CLICK_LOCATION_DENY");
        // The user declined to open settings, so the resume callback is dropped here.
        host.removeLifecycleCallback(lifecycleCallback);
        applyLocationState(false);
      }

      private void onAllowed() {
        PublishLogger.logTaggedAction("PUBLISH", "CLICK_LOCATION_ALLOW");
        // The grant itself is not checked here; lifecycleCallback checks it on the next resume.
        waitingForPermission = true;
      }
    });
  }

  /**
   * Delivered on the main thread because the handler updates the switch view.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LocationEvent event) {
    applyLocationState(event.allowed);
  }

  /**
   * True flips and saves the flag, and false leaves it alone. Either way the current value is
   * logged (1 for on, 2 for off) and shown on the switch. For example, a flag of false called with
   * true becomes true and logs CLICK_LOCATION_ALLOW and 1.
   */
  private void applyLocationState(boolean actionSuccess) {
    if (actionSuccess) {
      getModel().mVideoContext.mAllowLocated = !getModel().mVideoContext.mAllowLocated;
      PublishPrefs.setAllowLocated(getModel().mVideoContext.mAllowLocated);
    }
    PublishLogger.logTaggedAction("PUBLISH", getModel().mVideoContext.mAllowLocated ? "CLICK_LOCATION_ALLOW" : "CLICK_LOCATION_DENY");
    locationSwitch.setChecked(getModel().mVideoContext.mAllowLocated);
    PublishLogger.logTurnLocationClick(getModel().mVideoContext.mAllowLocated ? 1 : 2);
  }
}
