/*
 * Sticker list that shows search results. newInstance stores a default keyword in the arguments,
 * and createPageLoader passes it to StickerSearchPager. onViewCreated binds a SearchPresenters to
 * the inflated search layout, with a model that points back at this fragment as the pager, at the
 * host activity as the event registry and at the shared event bus. The presenter lives until
 * onDestroyView destroys and clears it, so a recreated view gets a new one.
 */
package com.dalrario.kwik.sticker.icon.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.ui.StickerListFragment;
import com.dalrario.kwik.sticker.icon.search.pager.StickerSearchPager;
import com.dalrario.kwik.sticker.icon.search.presenter.SearchModel;
import com.dalrario.kwik.sticker.icon.search.presenter.SearchPresenters;
import com.dalrario.networking.page.PageList;

public class StickerSearchFragment extends StickerListFragment {
    private SearchPresenters presenter;

    public static StickerSearchFragment newInstance(String keyword) {
        StickerSearchFragment fragment = new StickerSearchFragment();
        Bundle arguments = new Bundle();
        // The same key is read back in createPageLoader.
        arguments.putString("key_default_search_keyword", keyword);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.icon_sticker_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The null check keeps the presenter from being bound a second time while it still exists.
        if (presenter == null) {
            presenter = new SearchPresenters();
            presenter.bind(view);
            SearchModel searchNavigation = new SearchModel();
            // The hosting activity must be a HostActivity, otherwise this cast throws.
            searchNavigation.eventRegistry = (HostActivity) getActivity();
            searchNavigation.pager = this;
            searchNavigation.eventBus = eventBus;
            presenter.setModel(null, searchNavigation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    protected PageList createPageLoader() {
        // getArguments is only set when the fragment was built through newInstance.
        return new StickerSearchPager(getArguments().getString("key_default_search_keyword"));
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        // This relies on the parent returning a RecyclerTipsHelper. Error tips are switched on so
        // that a failed search shows an error state.
        RecyclerTipsHelper helper = (RecyclerTipsHelper) super.createTipsHelper();
        helper.enableErrorTips(true);
        return helper;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
