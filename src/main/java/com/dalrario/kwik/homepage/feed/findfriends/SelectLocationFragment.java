/*
 * Shows the location picking screen for a given current city. The city comes from the current_city
 * argument when that is non-empty, and is otherwise an empty string. Once the view exists, a City
 * model and a context holding the host activity are built and handed to a LocationPagePresenter
 * bound to the root view. The presenter is destroyed when the fragment is destroyed.
 */
package com.dalrario.kwik.homepage.feed.findfriends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.homepage.feed.findfriends.presenter.LocationPagePresenter;

public class SelectLocationFragment extends BaseFragment {
    /**
     * Starts empty, so the presenter receives "" rather than null when no usable argument was
     * passed.
     */
    private String cityName = "";
    private LocationPagePresenter locationPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against the container.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_select_location,
                null, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("current_city"))) {
            cityName = getArguments().getString("current_city");
        }
        // Runs after the view is created, so getView() in setupPresenter returns the inflated
        // root.
        setupPresenter();
    }

    private void setupPresenter() {
        FindFriendsContext context = new FindFriendsContext();
        // This cast assumes the hosting activity is a HostActivity.
        context.activity = (HostActivity) getActivity();
        City city = new City();
        city.mCityName = cityName;

        locationPresenter = new LocationPagePresenter();
        locationPresenter.bind(getView());
        locationPresenter.setModel(city, context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationPresenter.destroy();
    }

    @Override
    public String getPageUrl() {

        return "ks://home";
    }

    @Override
    public int getTabIndex() {
        // Same id that SelectLocationActivity reports as its page id.
        return 30076;
    }
}
