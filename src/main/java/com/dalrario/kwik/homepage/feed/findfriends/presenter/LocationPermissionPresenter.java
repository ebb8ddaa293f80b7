/*
 * Asks for fine-location access on the find-friends page and reports the outcome as a
 * LocationAuthEvent. On bind, if the cached request flag is still 0 and the permission is missing,
 * it sets the flag to 1, logs a show event and prompts. Otherwise it posts the current permission
 * state at once. A denial with never-ask-again opens a settings dialog. Choosing allow there sets
 * waitingForSettings, and the lifecycle callback posts the real state when the home activity next
 * resumes with FindFriendsFragment showing.
 */
package com.dalrario.kwik.homepage.feed.findfriends.presenter;

import android.Manifest;
import android.app.Activity;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsFragment;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationAuthEvent;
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

public class LocationPermissionPresenter extends Presenter<City, FindFriendsContext> {
    /**
     * Set only when the user leaves for settings; it makes the next qualifying resume recheck the
     * permission once.
     */
    private boolean waitingForSettings = false;

    private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Resumes unrelated to a settings visit are ignored.
            if (!waitingForSettings) {
                return;
            }
            waitingForSettings = false;
            // The cast throws for any other activity type, so this callback must only be
            // registered on a HomeActivity.
            HomeActivity homeActivity = (HomeActivity) activity;
            BaseFragment fragment = homeActivity.getCurrentFragment();
            // The flag is already cleared at this point, so if the fragment is not showing, this
            // resume is used up without posting and the callback stays registered.
            if (fragment.isResumed() && !fragment.isHidden() && fragment instanceof FindFriendsFragment) {
                EventBus.getDefault().post(new LocationAuthEvent(
                        PermissionChecker.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)));
                try {
                    // Failures while unregistering are caught and printed so they cannot break the
                    // resume.
                    activity.unregisterActivityLifecycleCallbacks(this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onModelBound(City city, FindFriendsContext context) {
        super.onModelBound(city, context);
        // The flag is set to 1 before prompting, which keeps later binds from prompting again
        // whatever the user answers.
        if (CachedLoginInfo.getRequestLocationFindFriends() == 0
                && !PermissionChecker.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            CachedLoginInfo.setRequestLocationFindFriends(1);
            requestLocationPermission();
        } else {
            EventBus.getDefault().post(new LocationAuthEvent(
                    PermissionChecker.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)));
        }
    }

    private void requestLocationPermission() {
        ClientPageMessage clientPageMessage = new ClientPageMessage();
        clientPageMessage.pageName = "FIND_FRIENDS";
        LogReporter.showEvent().setAction("SHOW_LOCATION_AUTHORIZE").setPageMessage(clientPageMessage).log();
        Kanas.get().addShowEvent(ShowEvent.builder().action("SHOW_LOCATION_AUTHORIZE").build());
        HostActivity host = getContext2().activity;
        // Registered before the request so a return from the settings screen can be observed; it
        // is removed again on a plain denial.
        host.addLifecycleCallback(activityCallback);
        PermissionRequester.request(host,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission, boolean shouldShowRationale) {
                        EventLogger.logClick("FIND_FRIENDS", "CLICK_LOCATION_ALLOW");
                        EventBus.getDefault().post(new LocationAuthEvent(true));
                    }

                    @Override
                    public void onPermissionDenied(String permission, boolean isPermissionGranted, boolean shouldShowRationale, boolean neverAskAgain) {
                        if (neverAskAgain) {
                            // After never-ask-again the system prompt cannot reappear, so the
                            // settings dialog decides: allow waits for the next resume, deny posts
                            // false.
                            PermissionRequester.showSettingsDialog(host, R.string.turn_on_location, R.string.turn_on_location_city_tip, this::onAllowed, () -> onDenied(host));
                        } else {
                            EventLogger.logClick("FIND_FRIENDS", "CLICK_LOCATION_DENY");
                            host.removeLifecycleCallback(activityCallback);
                            EventBus.getDefault().post(new LocationAuthEvent(false));
                        }
                    }

                    private void onDenied(HostActivity host) {
                        EventLogger.logClick("FIND_FRIENDS", "CLICK_LOCATION_DENY");
                        host.removeLifecycleCallback(activityCallback);
                        EventBus.getDefault().post(new LocationAuthEvent(false));
                    }

                    private void onAllowed() {
                        EventLogger.logClick("FIND_FRIENDS", "CLICK_LOCATION_ALLOW");
                        // No event is posted here; activityCallback posts the result once the
                        // activity resumes.
                        waitingForSettings = true;
                    }
                });
    }
}
