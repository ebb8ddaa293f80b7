/*
 * Following-list counterpart of the fans fragment. It gives UserListFragment a FollowLoader, a
 * UserListAdapter created with true as its mode flag, and the follow title and empty-state
 * strings. It also stores the loaded item count as the signed-in user's following count.
 * newInstance just sets the arguments, which must carry the follow params read in the base
 * onCreate. Search opening defers to the base and then logs its own page-view name.
 */
package com.dalrario.kwik.follow.userlist;

import android.os.Bundle;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.userlist.adapter.UserListAdapter;
import com.dalrario.kwik.follow.userlist.loader.FollowLoader;
import com.dalrario.kwik.follow.log2.FollowActionLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;

public class FollowListFragment extends UserListFragment {

    @Override
    protected PageList createPageLoader() {
        return setupRecyclerView();
    }

    @Override
    public String setupRefreshLayout() {
        return ResourceUtils.getFormattedString(R.string.follow);
    }

    @Override
    protected BaseRecyclerAdapter<QUser> createAdapter() {
        // The flag is true here and false in the fans list; the adapter passes it unchanged to
        // every FollowItemBinder it creates.
        return new UserListAdapter(true, userId);
    }

    public static FollowListFragment newInstance(Bundle args) {
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String performRefresh() {
        return getResources().getString(R.string.no_following_desc);
    }

    @Override
    protected String onPullToRefresh() {
        return getResources().getString(R.string.no_following_content);
    }

    protected PageDataSource<?, QUser> setupRecyclerView() {
        // Called from createPageLoader; it reads userId, which the base onCreate fills from the
        // arguments bundle.
        return new FollowLoader(userId, this);
    }

    /**
     * Same guard as the fans count: runs only for the signed-in user's own list after loading
     * stops with no page left on the server, storing the loaded item count as the following count.
     */
    @Override
    protected void updateCount(){
        Me.getInstance().setFollowingCount(pageLoader.getItems().size());
    }


    @Override
    public void onSearchOpened()
    {
        super.onSearchOpened();
        // Logged only after the base has disabled the refresh layout and marked the list as
        // searching.
        FollowActionLogger.reportPageView("follower_list_search");
    }
}
