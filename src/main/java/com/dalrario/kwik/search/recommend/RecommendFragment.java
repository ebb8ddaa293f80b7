/*
 * Builds the recommend screen on top of the base tab fragment. createTabs supplies each tab's id,
 * its title from string resources, a fresh tab view and the fragment class to show. onViewCreated
 * styles the tab strip and then wires the home presenter to a new model.
 */
package com.dalrario.kwik.search.recommend;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.g.b.home.HomeCallerContext;
import com.dalrario.kwik.search.g.b.home.HomeModel;
import com.dalrario.kwik.search.g.b.home.HomePagePresenter;
import com.dalrario.kwik.search.star.tab.StarTabView;
import com.dalrario.kwik.search.recommend.hashtag.ui.RecommendTagFragment;
import com.dalrario.kwik.search.star.user.StarUserFragment;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs, challenge then ustar. The presenter lives as long as the fragment: it is bound in
 * onViewCreated, then given its model there, and destroyed in onDestroy.
 */
public class RecommendFragment extends TabFragment {
    /**
     * Created together with the fragment, so if the view is recreated, the same presenter instance
     * is bound again to the new view.
     */
    private HomePagePresenter presenter = new HomePagePresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected List<TabItem> createTabs() {
        List<TabItem> items = new ArrayList<>();
        // Both tabs are given the same argument bundle, so the two hosted fragments read the same
        // arguments.
        items.add(new TabItem(new PagerSlidingTabStrip.TabInfo("challenge", ResourceUtils.getFormattedString(R.string.challenge_title), new StarTabView(getContext())), RecommendTagFragment.class, getArguments()));
        items.add(new TabItem(new PagerSlidingTabStrip.TabInfo("ustar", ResourceUtils.getFormattedString(R.string.ustar_title), new StarTabView(getContext())), StarUserFragment.class, getArguments()));
        return items;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Styles the strip that the base class exposes as tabStrip: centered, with gray and
        // near-black text colors and an orange indicator.
        setupTabStrip();

        // The model is set once the presenter is bound.
        presenter.bind(view);

        HomeModel homeModel = new HomeModel();
        HomeCallerContext callerContext = new HomeCallerContext();
        // This cast assumes the hosting activity is a HostActivity; any other host throws
        // ClassCastException here.
        callerContext.adapterHolder = (HostActivity) getActivity();
        callerContext.fragment = this;

        // A new model and caller context are made every time the view is created, so no model
        // state carries over between views.
        presenter.setModel(homeModel, callerContext);
    }

    private void setupTabStrip() {
        int normalColor = ResourceUtils.getColor(R.color.color_9e9e9e);
        int selectedColor = ResourceUtils.getColor(R.color.color_121212);

        tabStrip.setGravity(Gravity.CENTER);
        // tab text colors: normal, selected
        tabStrip.setTabColors(normalColor, selectedColor);
        tabStrip.setMode(0);
        tabStrip.setIndicatorColor(ResourceUtils.getColor(R.color.color_ff8000));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has finished its own teardown.
        presenter.destroy();
    }
}
