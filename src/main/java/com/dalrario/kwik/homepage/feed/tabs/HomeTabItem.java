package com.dalrario.kwik.homepage.feed.tabs;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.util.ResourceUtils;

/**
 * Represent attributes of a top tab, i.e. {@link com.dalrario.kwik.app.fragment.tab.adapter.TabItem}.
 */
public final class HomeTabItem {
    /**
     * The title for this tab.
     */
    public final String title;
    /**
     * The feed fragment for this tab.
     */
    public final Class<? extends BaseFragment> fragmentClass;
    /**
     * Identification number (server side) for this tab.
     */
    public final int tagId;
    /**
     * How to organize the feeds.
     */
    public final int feedMode;
    /**
     * The order of the tab.
     */
    public final int order;
    /**
     * The display name of this tab.
     */
    public final String name;

    /**
     * Create a {@link HomeTabItem} with a String resource id for the {@code name}.
     *
     * @param title the tab title
     * @param tagId the tabId required by the backend
     * @param feedMode create a single feed fragment or list feed fragment
     * @param tabNameId the string resource id of the tab name
     * @param order The order of the tab.
     * @param fragmentClass the tab class
     *
     * @see #HomeTabItem(String, int, int, String, int, Class)
     */
    public HomeTabItem(String title,
                int tagId,
                int feedMode,
                int tabNameId,
                int order,
                Class<? extends BaseFragment> fragmentClass) {
        // The name is resolved once, here, so the tab keeps the string of the locale active at
        // construction time.
        this(title, tagId, feedMode,
                ResourceUtils.getString(tabNameId), order, fragmentClass);
    }

    /**
     * Takes the display name as a ready string; the server path uses this form with a localized
     * name.
     */
    public HomeTabItem(String title,
                int tagId,
                int feedMode,
                String name,
                int order,
                Class<? extends BaseFragment> fragmentClass) {
        // All fields are final, so an item never changes after construction; a different tab needs
        // a new item.
        this.title = title;
        this.tagId = tagId;
        this.feedMode = feedMode;
        this.order = order;
        this.name = name;
        this.fragmentClass = fragmentClass;
    }
}
