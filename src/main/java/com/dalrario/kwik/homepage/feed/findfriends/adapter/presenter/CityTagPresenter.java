/*
 * Shows a city name as a tag and posts a LocationCityEvent on the default EventBus when the tag is
 * tapped. onViewBound keeps the root view as a TextView, and onModelBound styles it as selected or
 * unselected by comparing the city's name with the name given to the constructor. That name is
 * private and set only in the constructor, so which tag looks selected changes only when a
 * presenter is built with another city.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationCityEvent;
import com.dalrario.kwik.homepage.feed.findfriends.model.City;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class CityTagPresenter extends BaseViewHolder<City> {
    /**
     * Converted from 35dp once, when the class loads, and shared by the selected and unselected
     * backgrounds.
     */
    private static final int cornerRadius = DensityUtils.dpToPx(35);

    private TextView cityView;
    /**
     * Compared by name against each bound city; a null here matches only a city whose name is also
     * null.
     */
    private String selectedCity;

    public CityTagPresenter(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The root view must be a TextView, or this cast throws.
        cityView = (TextView) getView();
    }

    @Override
    protected void onModelBound(City city, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(city, params);

        cityView.setText(city.mCityName);

        // Matching is by name alone, so two cities with the same name both show as selected.
        if (TextUtils.equals(city.mCityName, selectedCity)) {
            cityView.setTypeface(Typeface.DEFAULT_BOLD);
            cityView.setSelected(true);
            cityView.setTextColor(ColorStateLists.createColorStateList(ResourceUtils.getColor(R.color.color_ff6600)));
            cityView.setBackgroundDrawable(DesignDrawables.buttonStateOptional(R.color.color_ff6600, R.color.color_transparent, 1, cornerRadius, true));
        } else {
            // Each branch sets typeface, selected state, text color and background, so a recycled
            // view never keeps the style of the city it showed before.
            cityView.setTypeface(Typeface.DEFAULT);
            cityView.setSelected(false);
            cityView.setTextColor(ColorStateLists.createColorStateList(ResourceUtils.getColor(R.color.color_000000_alpha_72)));
            cityView.setBackgroundDrawable(DesignDrawables.buttonStateOptional(R.color.color_000000_alpha_32, R.color.color_transparent, 1, cornerRadius, true));
        }
        // A new listener is set on every bind and captures the current city, so a recycled view
        // posts the city it now shows.
        cityView.setOnClickListener(view -> {
            postCitySelected(city, view);
        });
    }

    private static void postCitySelected(City city, View view) {
        // Only the event is posted; this tag's style stays the same until the item is bound again.
        EventBus.getDefault().post(new LocationCityEvent(city));
    }
}
