/*
 * Fills the city picker's three sections (current location, history and popular) from a history
 * list cached under "cache_history_city" and from a hot-city request. Binding a model hides the
 * current and popular sections and shows the cached history at once. A LocationPermissionEvent
 * then triggers fetchHotCity, whose reply fills all three sections on the main thread. A
 * LocationCityEvent moves the chosen city to the front of the history, caps it at ten entries,
 * saves it back and finishes the host activity. The presenter registers with EventBus when its
 * view is bound and unregisters on unbind.
 */
package com.dalrario.kwik.homepage.feed.findfriends.presenter;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomRecyclerView;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.FindFriendsTitleAdapter;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationCityEvent;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationPermissionEvent;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.homepage.feed.findfriends.model.CityListResponse;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.cache.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityListPresenter extends Presenter<City, FindFriendsContext> {

    /**
     * Most recent first and at most ten entries; while it is null, the history section stays
     * hidden.
     */
    private List<City> historyCities;

    private View currentLocationContainer;
    private CustomRecyclerView currentLocationRecycler;

    private ViewGroup historyContainer;
    private CustomRecyclerView historyRecycler;

    private ViewGroup popularContainer;
    private CustomRecyclerView popularRecycler;

    /**
     * Name of the bound model's city, sent to fetchHotCity as the current city.
     */
    private String currentCity;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);

        Type type = new TypeToken<List<City>>() {}.getType();
        historyCities = CacheManager.get("cache_history_city", type);

        currentLocationContainer = findView(R.id.current_location);
        currentLocationRecycler = (CustomRecyclerView) findView(R.id.rv_current_location);

        historyContainer = findView(R.id.history_location);
        historyRecycler = (CustomRecyclerView) findView(R.id.rv_history_location);

        popularContainer = findView(R.id.popular_location);
        popularRecycler = (CustomRecyclerView) findView(R.id.rv_popular_location);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(City city, final FindFriendsContext context) {
        super.onModelBound(city, context);
        currentCity = city.mCityName;

        popularContainer.setVisibility(View.GONE);
        currentLocationContainer.setVisibility(View.GONE);

        // Passing null shows the cached history with an empty current-city name, since no hot-city
        // reply has arrived yet.
        populateHistory(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationPermissionEvent permissionEvent) {
        loadCities();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationCityEvent locationCityEvent) {
        if (historyCities == null) {
            historyCities = new ArrayList<>();
        }

        if (!historyCities.contains(locationCityEvent.city)) {
            historyCities.add(0, locationCityEvent.city);
            // Example: with ten cities stored and a new pick, the pick goes to index 0, the list
            // briefly holds 11, and the old last city, now at index 10, is dropped.
            if (historyCities.size() > 10) {
                historyCities.remove(10);
            }
        } else {
            // put it on the top if its position is not the top
            int index = historyCities.indexOf(locationCityEvent.city);
            // Index 0 means the city is already first, so the list is left as it is.
            if (index > 0) {
                historyCities.remove(index);
                historyCities.add(0, locationCityEvent.city);
            }
        }
        // Saved under the same key and type that onViewBound reads, so the next time the picker
        // opens it shows this order.
        CacheManager.put("cache_history_city", historyCities,
                new TypeToken<List<City>>() {
                }.getType(), -1L);
        // Finishing the activity closes the picker once a city is chosen;
        // LocationTitleBarPresenter, also subscribed, updates its title from the same event.
        getContext2().activity.finish();
    }

    private void loadCities() {
        CityListPresenter that = this;
        // The permission flag is read when the request is made, so it reflects the answer that
        // triggered this load; errors are only printed.
        FeedApi
                .getFeedApi()
                .fetchHotCity(currentCity, PermissionChecker.isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribeOn(RetrofitSchedulers.IO)
                .map(new ResponseMapFunction<>())
                .observeOn(RetrofitSchedulers.MAIN)
                .subscribe(cityListResponse -> that.onCitiesLoaded(cityListResponse), Throwable::printStackTrace);
    }

    private void onCitiesLoaded(CityListResponse cityListResponse) {
        populateCurrentLocation(cityListResponse);
        populateHistory(cityListResponse);
        populatePopular(cityListResponse);
    }

    private void populateCurrentLocation(CityListResponse cityListResponse) {
        if (cityListResponse.mLocationCity != null) {
            currentLocationContainer.setVisibility(View.VISIBLE);

            List<City> cities = new ArrayList<>();
            cities.add(cityListResponse.mLocationCity);
            populateRecycler(currentLocationRecycler, cities, "");
        } else {
            currentLocationContainer.setVisibility(View.GONE);
        }
    }

    private void populateHistory(CityListResponse cityListResponse) {
        if (historyCities == null) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            // The location city's name goes to the adapter and is empty when either the reply or
            // its location city is absent.
            String currentCity = cityListResponse == null || cityListResponse.mLocationCity == null
                    ? ""
                    : cityListResponse.mLocationCity.mCityName;
            populateRecycler(historyRecycler, historyCities, currentCity);
        }
    }

    private void populatePopular(CityListResponse cityListResponse) {
        popularContainer.setVisibility(View.VISIBLE);
        String currentCity = cityListResponse == null || cityListResponse.mLocationCity == null
                ? ""
                : cityListResponse.mLocationCity.mCityName;
        populateRecycler(popularRecycler, cityListResponse.mCities, currentCity);
    }

    private void populateRecycler(CustomRecyclerView recyclerView, List<City> cities, String currentCity) {
        // Any previous adapter is cleared with refreshAll before a fresh one replaces it, so each
        // load rebuilds the list from scratch.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).refreshAll();
        }

        // Three-column, vertically scrolling staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        FindFriendsTitleAdapter cityAdapter = new FindFriendsTitleAdapter(currentCity);
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.addAll(cities);
    }
}
