/*
 * Shows the bound city's name in the title bar and in a tip view, and opens SelectLocationActivity
 * when the location icon is clicked. The displayed title is passed as the "current_city" extra. A
 * LocationCityEvent replaces the title text, while the tip view keeps the bound name. The
 * presenter registers with EventBus on view bind and unregisters on unbind.
 */
package com.dalrario.kwik.homepage.feed.findfriends.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.SelectLocationActivity;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationCityEvent;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.mvps.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationTitleBarPresenter extends Presenter<City, FindFriendsContext> {

    private TextView titleView;
    private TextView fakeTipView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = (TextView) findView(R.id.tv_title_bar_location);
        fakeTipView = (TextView) findView(R.id.tv_fake_tip);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onModelBound(City city, FindFriendsContext context) {
        super.onModelBound(city, context);
        titleView.setText(city.mCityName);
        fakeTipView.setText(city.mCityName);
        // The listener is replaced on every model bind, capturing that bind's context.
        findView(R.id.icon_location_click).setOnClickListener(v -> onLocationClick(context, v));
    }

    private void onLocationClick(FindFriendsContext context, View v) {
        EventLogger.logClick("FIND_FRIENDS", "CLICK_LOCATION_AUTHORIZE");

        Intent intent = new Intent(context.activity, SelectLocationActivity.class);
        Bundle extras = new Bundle();
        // The title view is read instead of the model, so a city applied through LocationCityEvent
        // is the one sent.
        extras.putString("current_city", titleView.getText().toString());
        intent.putExtras(extras);
        context.activity.startActivity(intent);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationCityEvent event) {
        titleView.setText(event.city.mCityName);
    }
}
