/*
 * Shows a grid of feeds for one city and keeps that feed in step with the location permission, map
 * location updates and location events. Map updates, both EventBus handlers and permission changes
 * found in onResume all go through refreshForLocation, which sets the location-only flag and city
 * on the CityFeedList, resets it and reloads. The city starts as a default picked by the build
 * flag and is replaced by showCityName, which also updates the title bar text. After the first
 * page loads with no further pages, a location tip bubble is shown once and dismissed after three
 * seconds.
 */
package com.dalrario.kwik.homepage.feed.findfriends;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.design.bubble.BubblePopup;
import com.dalrario.kwik.googlemap.facade.GoogleMapLocator;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.FindFriendsAdapter;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationAuthEvent;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationCityEvent;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.homepage.feed.findfriends.pagelist.CityFeedList;
import com.dalrario.kwik.homepage.feed.findfriends.presenter.TitleBarDecorPresenter;
import com.dalrario.kwik.homepage.feed.grid.GridFeedFragment;
import com.dalrario.kwik.homepage.feed.dislike.FeedReduceController;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.map.MapLocation;
import com.dalrario.kwik.module.impl.map.LocationListener2;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.PageEventBuilder;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFriendsFragment extends GridFeedFragment<Feed> {
    /**
     * Delay before the tip bubble is dismissed: 3 s, or 3000 ms.
     */
    private static final long DISMISS_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);// 3s dismiss
    /**
     * Vertical offset for the tip bubble: 12 dp converted to pixels and negated, so the bubble is
     * moved up.
     */
    private static final int TIP_OFFSET_Y = -DensityUtils.dpToPx(12);

    /**
     * Created and bound in onViewCreated and destroyed in onDestroyView, so it exists only while
     * the view does.
     */
    private TitleBarDecorPresenter locationPresenter;

    /**
     * City sent to the page loader and put into the tip message. It is set to a default in
     * onViewCreated and replaced only through showCityName.
     */
    private String cityName;

    /**
     * Keeps the location tip to one showing per fragment instance, however many first pages load.
     */
    private boolean tipShown = false;
    /**
     * Last known state of the fine-location permission. onResume compares it with a fresh check to
     * notice a change since the last check.
     */
    private boolean hasLocationPermission;

    /**
     * Each location update reloads the feed using the cached permission flag, not a fresh
     * permission check.
     */
    private LocationListener2 mapListener = new LocationListener2() {
        @Override
        public void onLocationChanged(MapLocation state) {
            refreshForLocation(hasLocationPermission);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_friends, container, false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        FindFriendsAdapter adapter = new FindFriendsAdapter(8,
                new FeedReduceController(this));
        adapter.putExtra(1, 26);
        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Default city used before any location event arrives or the loader reports a city.
        cityName = AppConfig.isUVideo ? "India" : "Brazil";

        // A tag_id argument is added only when the fragment has no arguments at all. An existing
        // bundle is left as it is, even if it has no tag_id.
        if (getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("tag_id", 26);
            setArguments(bundle);
        }

        hasLocationPermission = PermissionChecker.isPermissionGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Paired with removeListener in onDestroyView. Both calls must stay matched, or the
        // locator keeps calling into a fragment whose view is gone.
        GoogleMapLocator.addListener(mapListener);

        // The presenter gets the default city and the host activity. The cast throws
        // ClassCastException if the fragment is hosted by an activity that is not a HostActivity.
        FindFriendsContext context = new FindFriendsContext();
        context.activity = (HostActivity) getActivity();
        City city = new City();
        city.mCityName = cityName;

        locationPresenter = new TitleBarDecorPresenter();
        locationPresenter.bind(view);
        locationPresenter.setModel(city, context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GoogleMapLocator.removeListener(mapListener);
        locationPresenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationCityEvent event) {
        showCityName(event.city.mCityName);
        final boolean hasPermission =
                PermissionChecker.isPermissionGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        refreshForLocation(hasPermission);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationAuthEvent event) {
        // Caching the flag makes later map updates and onResume use the new state. Updates start
        // only when permission is granted, but the reload runs either way, so the loader's
        // location-only flag follows the answer.
        hasLocationPermission = event.granted;
        if (hasLocationPermission) {
            startLocationUpdates();
        }
        refreshForLocation(event.granted);
    }

    /**
     * Every reload path ends here. The casts rely on createPageLoader returning a CityFeedList.
     * reset() runs before refresh() so loading starts again from the first page with the new flag
     * and city.
     */
    private void refreshForLocation(boolean hasPermission) {
        ((CityFeedList) getPageLoader()).setLocationOnly(hasPermission);
        ((CityFeedList) getPageLoader()).setCity(cityName);
        ((CityFeedList) getPageLoader()).reset();
        refresh();
    }

    private void showCityName(String city) {

        ((TextView) getActivity().findViewById(R.id.tv_title_bar_location)).setText(city);
        cityName = city;
    }

    @Override
    public void onResume() {
        super.onResume();

        Kanas.get().logPageShow(ElementEventBuilder.create().setName("FIND_FRIENDS").build(),
                PageEventBuilder.create().setName("FIND_FRIENDS").build(getActivity()));
        // Only a change since the last check restarts location updates and reloads. An ordinary
        // resume with the same permission does not fetch the feed again.
        boolean locationPermission = PermissionChecker.isPermissionGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission != locationPermission) {
            hasLocationPermission = locationPermission;
            if (hasLocationPermission) {
                startLocationUpdates();
            }
            refreshForLocation(locationPermission);
        }
    }

    private void startLocationUpdates() {
        GoogleMapLocator.startLocation();
    }

    @Override
    protected PageList<?, Feed> createPageLoader() {
        // The concrete loader type that refreshForLocation and onFinishLoading cast to.
        return new CityFeedList(getTabIndex());
    }

    @Override
    public void onFinishLoading(boolean first, boolean hasMore) {
        super.onFinishLoading(first, hasMore);
        // This local shadows the field. When the loader returns a non-empty city, showCityName
        // writes it to both the title and the field, so the next reload and the tip use that city.
        String cityName =
                ((CityFeedList) getPageLoader()).getCity();
        if (!TextUtils.isEmpty(cityName)) {
            showCityName(cityName);
        }
        // On a first page with more to come, the refresh indicator is kept on. On a first page
        // that is also the last, the list scrolls back to the top and the tip is offered.
        if (first && hasMore) {
            getRefreshLayout().setRefreshing(true);
        }
        if (first && !hasMore) {
            recyclerView.scrollToPosition(0);
            showLocationTip();
        }
    }

    private void showLocationTip() {
        if (!tipShown) {
            // The flag is set before the bubble is built, so a later single-page load never stacks
            // a second bubble.
            tipShown = true;

            // The bubble is anchored to tv_fake_tip, which is looked up through the activity.
            BubblePopup.Builder builder = new BubblePopup.Builder(
                    getActivity().findViewById(R.id.tv_fake_tip))
                    .setBubbleBgRes(R.drawable.bubble_white_shadow)
                    .setArrowRes(R.drawable.bubble_tips_triangle_white_shadow)
                    .setMessageColor(R.color.color_000000)
                    .setOffsetY(TIP_OFFSET_Y);


            // The permission is checked again at display time. When granted, the message includes
            // the current cityName; otherwise a fixed message is used.
            boolean hasLocationPermission =
                    PermissionChecker.isPermissionGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocationPermission) {
                builder.setMessage(ResourceUtils.getString(R.string.location_permission_tip, cityName));
            } else {
                builder.setMessageRes(R.string.no_location_permission_tip);
            }
            BubblePopup tipBubble = builder.build();

            // The dismissal is posted on the fragment's root view and runs DISMISS_DELAY_MILLIS
            // later, using the bubble captured by the lambda.
            tipBubble.display();
            // auto dismiss
            this.getView().postDelayed(() -> dismissTip(tipBubble), DISMISS_DELAY_MILLIS);
        }
    }

    private static void dismissTip(BubblePopup tipBubble) {
        tipBubble.dismiss();
    }

    @Override
    public int getPageType() {
        return 30;
    }

    @Override
    public String getStateKey() {
        return "state_26";
    }

    @Override
    public int getTabIndex() {
        return 66;
    }

    @Override
    public boolean shouldLoadOnViewCreated() {
        return false;
    }
}
