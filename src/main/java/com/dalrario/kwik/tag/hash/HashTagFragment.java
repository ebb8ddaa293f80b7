/*
 * Tabbed hashtag page. It supplies its layout, a HashTagPagePresenter, and two tabs, "hot" and
 * "new", each backed by its own fragment class. Both tabs receive this fragment's own arguments,
 * so they read the same HashTagIntentParams under "tag_intent_params".
 */
package com.dalrario.kwik.tag.hash;

import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagListFragment;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.TagTab;
import com.dalrario.kwik.tag.hash.presenter.HashTagPagePresenter;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HashTagFragment extends TagListFragment<HashTagIntentParams> {
    @Override
    protected TagPresenter<HashTagIntentParams> createPresenter() {
        return new HashTagPagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hash_tag;
    }

    @Override
    protected List<TabItem> createTabs() {
        List<TabItem> tabs = new ArrayList<>();
        // Tab titles come from localized strings and are uppercased; the tab ids "hot" and "new"
        // stay fixed.
        tabs.add(new TagTab(new PagerSlidingTabStrip.TabInfo("hot", ResourceUtils.getString(R.string.hot, new Object[0]).toUpperCase()), HashTagHotFragment.class, getArguments()));
        tabs.add(new TagTab(new PagerSlidingTabStrip.TabInfo("new", ResourceUtils.getString(R.string.newest, new Object[0]).toUpperCase()), HashTagNewFragment.class, getArguments()));
        return tabs;
    }
}
