/*
 * Requests fine-location access for the city picker and reports the outcome as a
 * LocationPermissionEvent, which makes CityListPresenter load cities. On bind, guarded by
 * isModelBound(), it prompts only if the picker's cached request flag is 0 and the permission is
 * missing, first setting that flag to 1 and logging a show event. Otherwise it posts the current
 * permission state right away. After never-ask-again, a settings dialog either posts false or sets
 * waitingForSettings, so the next activity resume posts the rechecked state. Unlike
 * LocationPermissionPresenter, the resume check does not require any particular activity or
 * fragment.
 */
package com.dalrario.kwik.homepage.feed.findfriends.presenter;

import android.Manifest;
import android.app.Activity;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationPermissionEvent;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.PermissionRequester;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ShowEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectLocationPermissionPresenter extends Presenter<City, FindFriendsContext> {
    /**
     * True only between choosing allow in the settings dialog and the host's next resume.
     */
    private boolean waitingForSettings = false;

    private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (!waitingForSettings) {
                return;
            }
            waitingForSettings = false;
            // The permission is rechecked rather than assumed, since the user may return from
            // settings without granting it.
            EventBus.getDefault().post(new LocationPermissionEvent(
                    PermissionChecker.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)));
            try {
                activity.unregisterActivityLifecycleCallbacks(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onModelBound(City city, FindFriendsContext context) {
        super.onModelBound(city, context);

        if (!isModelBound()) {
            if (CachedLoginInfo.getRequestLocationSelectCity() == 0
                    && !PermissionChecker.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Setting the flag before prompting stops later binds from prompting again,
                // whatever the user answers.
                CachedLoginInfo.setRequestLocationSelectCity(1);
                requestLocationPermission();
            } else {
                EventBus.getDefault().post(new LocationPermissionEvent(
                        PermissionChecker.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)));
            }
        }
    }

    private void requestLocationPermission() {
        ClientPageMessage clientPageMessage = new ClientPageMessage();
        clientPageMessage.pageName = "SELECT_LOCATION";
        LogReporter.showEvent().setAction("SHOW_LOCATION_AUTHORIZE").setPageMessage(clientPageMessage).log();
        Kanas.get().addShowEvent(ShowEvent.builder().action("SHOW_LOCATION_AUTHORIZE").build());
        HostActivity host = getContext2().activity;
        // Registered up front so a return from settings can be observed; it is removed when the
        // user declines outright.
        host.addLifecycleCallback(activityCallback);
        PermissionRequester.request(host,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission, boolean shouldShowRationale) {
                        EventLogger.logClick("SELECT_LOCATION", "CLICK_LOCATION_ALLOW");
                        EventBus.getDefault().post(new LocationPermissionEvent(true));
                    }

                    @Override
                    public void onPermissionDenied(String permission, boolean isPermissionGranted,
                                  boolean shouldShowRationale, boolean neverAskAgain) {
                        if (neverAskAgain) {
                            // Never-ask-again means the system prompt will not show, so the
                            // settings dialog decides: allow defers to the resume callback, deny
                            // posts false.
                            PermissionRequester.showSettingsDialog(host, R.string.turn_on_location, R.string.turn_on_location_city_tip, this::onAllowed, () -> onDenied(host));
                        } else {
                            EventLogger.logClick("SELECT_LOCATION", "CLICK_LOCATION_DENY");
                            host.removeLifecycleCallback(activityCallback);
                            EventBus.getDefault().post(new LocationPermissionEvent(false));
                        }
                    }

                    private void onDenied(HostActivity host) {
                        EventLogger.logClick("SELECT_LOCATION", "CLICK_LOCATION_DENY");
                        host.removeLifecycleCallback(activityCallback);
                        EventBus.getDefault().post(new LocationPermissionEvent(false));
                    }

                    private void onAllowed() {
                        EventLogger.logClick("SELECT_LOCATION", "CLICK_LOCATION_ALLOW");
                        // Posting waits for activityCallback, which rechecks the permission when
                        // the host next resumes.
                        waitingForSettings = true;
                    }
                });
    }
}
