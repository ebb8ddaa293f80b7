/*
 * Fans-list specialisation of UserListFragment. It plugs in a FansLoader as the page source, a
 * UserListAdapter built with false as its mode flag, the title and empty-state strings, and the
 * fans-count write-back. newInstance only attaches the bundle, so the bundle must already hold the
 * follow params that the base onCreate reads. Opening search runs the shared handling and then
 * logs a page view of its own.
 */
package com.dalrario.kwik.follow.userlist;

import android.os.Bundle;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.userlist.adapter.UserListAdapter;
import com.dalrario.kwik.follow.userlist.loader.FansLoader;
import com.dalrario.kwik.follow.log2.FollowActionLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;

public class FansListFragment extends UserListFragment {

    @Override
    protected PageList createPageLoader() {
        // The page source comes from setupRecyclerView, so overriding that one method swaps the
        // loader without touching this hook.
        return setupRecyclerView();
    }

    @Override
    public String setupRefreshLayout() {
        return ResourceUtils.getFormattedString(R.string.fans);
    }

    @Override
    protected BaseRecyclerAdapter<QUser> createAdapter() {
        return new UserListAdapter(false, userId);
    }

    public static FansListFragment newInstance(Bundle args) {
        FansListFragment fragment = new FansListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String performRefresh() {
        return getResources().getString(R.string.no_fans);
    }

    @Override
    protected String onPullToRefresh() {
        return getResources().getString(R.string.no_fans_content);
    }

    protected PageDataSource<?, QUser> setupRecyclerView() {
        return new FansLoader(userId, this);
    }

    /**
     * Called only after loading stops with no page left on the server and only for the signed-in
     * user's own list; the number of items loaded becomes the stored fans count.
     */
    @Override
    protected void updateCount() {
        Me.getInstance().setFansCount(pageLoader.getItems().size());
    }

    @Override
    public void onSearchOpened()
    {
        // The base handler runs first, so the searching flag is set and pull-to-refresh is
        // disabled before the view is reported.
        super.onSearchOpened();
        FollowActionLogger.reportPageView("fans_list_search");
    }
}
