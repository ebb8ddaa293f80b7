/*
 * Fills a header row with a vertical list of recommendation entries from
 * RecommendUtils.getRecommendList(). Each model bind creates a new PlatformAdapter, attaches it to
 * the nested RecyclerView and then gives it the entries, so the nested list shows the list as it
 * is at bind time. On destroy the last adapter is refreshed and then detached from the
 * RecyclerView.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.recommend.RecommendFriendsAdapter.HeaderItem;
import com.dalrario.kwik.follow.platform.PlatformAdapter;
import com.dalrario.kwik.util.RecommendUtils;

public class FriendsHeaderPresenter extends BaseViewHolder<HeaderItem> {

    RecyclerView headerRecyclerView;

    /**
     * Replaced on every bind; onDestroy acts on whichever adapter was created last.
     */
    PlatformAdapter friendsAdapter;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        headerRecyclerView = (RecyclerView) getView().findViewById(R.id.pymk_header_recycler_view);
    }

    @Override
    protected void onModelBound(HeaderItem item, ItemBindParams itemBindParams) {
        super.onModelBound(item, itemBindParams);

        // LinearLayoutManager's default orientation is vertical, so the entries stack top to
        // bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAndroidContext());

        headerRecyclerView.setLayoutManager(layoutManager);

        friendsAdapter = new PlatformAdapter();
        headerRecyclerView.setAdapter(friendsAdapter);
        friendsAdapter.setTabs(RecommendUtils.getRecommendList());
        friendsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        friendsAdapter.refreshAll();
        headerRecyclerView.setAdapter(null);
    }
}
