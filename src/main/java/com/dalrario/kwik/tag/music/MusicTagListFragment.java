/*
 * Tab host for a music tag page. It turns aggregate tab definitions into TagTab entries, and each
 * entry opens the fragment class a subclass picks. Subclasses supply the tab definitions from app
 * config. When that list is null or empty, two built-in tabs are used instead: "hot" with sort
 * type 1 and "newest" with sort type 2. Each tab receives a copy of this fragment's arguments plus
 * its own "sort_type", which MusicTagBaseFragment reads in onCreate.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagListFragment;
import com.dalrario.kwik.tag.TagTab;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MusicTagListFragment<T> extends TagListFragment<T> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_tag;
    }

    @Override
    public List<TabItem> createTabs() {
        List<AppConfigResponse.AggregateTab> aggregateTabs = getDefaultPosition();
        List<TabItem> items = new ArrayList();
        // Fallback path. Its names are not upper-cased, unlike the config tabs that subclasses
        // rename.
        if (CollectionUtils.isEmpty(aggregateTabs)) {
            aggregateTabs = new ArrayList();
            AppConfigResponse.AggregateTab hots = new AppConfigResponse.AggregateTab();
            hots.mName = ResourceUtils.getFormattedString(R.string.hot, new Object[0]);
            hots.mSortType = 1;
            aggregateTabs.add(hots);
            AppConfigResponse.AggregateTab newest = new AppConfigResponse.AggregateTab();
            newest.mName = ResourceUtils.getFormattedString(R.string.newest, new Object[0]);
            newest.mSortType = 2;
            aggregateTabs.add(newest);
        }
        for (AppConfigResponse.AggregateTab aggregateTab : aggregateTabs) {
            TagTab tabItem;
            // A fresh copy per tab keeps "tag_intent_params" and lets each tab hold a different
            // "sort_type". For example, the fallback yields two bundles with sort types 1 and 2.
            Bundle b = new Bundle(getArguments());
            b.putInt("sort_type", aggregateTab.mSortType);
            // The tab name serves as both the tab id and its visible label.
            tabItem = new TagTab(newTabInfo(aggregateTab.mName, aggregateTab.mName), getFragmentClass(), b);
            items.add(tabItem);
        }
        return items;
    }

    /**
     * Returns the configured tabs. A null or empty result selects the built-in fallback.
     */
    protected abstract List<AppConfigResponse.AggregateTab> getDefaultPosition();

    protected abstract Class<? extends MusicTagBaseFragment> getFragmentClass();
}
