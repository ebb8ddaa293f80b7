/*
 * Base for the profile feed grids: a three-column recycler whose loading is blocked while logged
 * out, with a spacer header and grid spacing computed from 1dp. Its EventBus subscription spans
 * onCreate to onDestroy. A logout clears the paging and the list, and a feed update with index 6
 * removes that feed from both the adapter and the page loader. Scroll state changes are re-posted
 * as ScrollStateChangedEvent.
 */
package com.dalrario.kwik.profile.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.event.ScrollStateChangedEvent;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.profile.download.GridLayoutUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.NpaGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ProfileFeedFragment extends BaseRecyclerFragment<Feed> {
    /**
     * Second value returned by GridLayoutUtil.computeGridSize; it is also handed to the adapter
     * under extra key 100.
     */
    protected int itemPadding;

    @Override
    protected List<Interceptor> createInterceptors(Bundle bundle) {
        List<Interceptor> createInterceptors = super.createInterceptors(bundle);
        // Appended after the base interceptors.
        createInterceptors.add(new PrivacyFilter());
        return createInterceptors;
    }

    // Blocks loading while no user is logged in.
    class PrivacyFilter implements Interceptor {
        @Override
        public boolean intercept(int i) {
            // The page index is ignored; the result depends only on login state at the time of the
            // call.
            return !Me.getInstance().isLogined();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns, the same count passed to computeGridSize and addGridSpacing.
        return new NpaGridLayoutManager(getActivity(), 3);
    }

    @Override
    public EmptyTipsFactory getTipsHelper() {
        // getFeedAdapter calls super.getTipsHelper rather than this override, which avoids endless
        // recursion. The base helper must be an EmptyStateView, or the cast throws.
        return getFeedAdapter();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so the subscription outlives the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Computed for 1dp spacing and 3 columns: element 0 goes to addGridSpacing, and element 1
        // becomes itemPadding.
        int[] computeGridSize = GridLayoutUtil.computeGridSize(DensityUtils.dpToPx(1.0f), 3);
        GridLayoutUtil.addGridSpacing(this, computeGridSize[0], 3);
        this.itemPadding = computeGridSize[1];
        // An empty header view with a minimum height of title_bar_height, so the first row sits
        // below that height.
        View headerView = new View(getContext());
        headerView.setMinimumHeight(ResourceUtils.getDimensionPixelSize(R.dimen.title_bar_height));
        getWrapperAdapter().addHeader(headerView);
        getWrapperAdapter().configureLayoutManager(getRecyclerView());
        getAdapter2().putExtra(100, Integer.valueOf(this.itemPadding));
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                EventBus.getDefault().post(new ScrollStateChangedEvent(i));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public EmptyStateView getFeedAdapter() {
        return (EmptyStateView) super.getTipsHelper();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent logoutFinishedEvent) {
        // On logout, paging is reset and the list is emptied, so the previous user's items
        // disappear.
        getPageLoader().reset();
        getAdapter2().clearItems();
        getAdapter2().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUpdateEvent feedUpdateEvent) {
        // Only index 6 is handled. items.remove relies on Feed equality, and the empty state is
        // updated only when no load is running. The page loader drops the feed even when the
        // adapter list was empty.
        if (feedUpdateEvent.index == 6) {
            List<Feed> items = getAdapter2().getItems();
            if (!CollectionUtils.isEmpty(items)) {
                items.remove(feedUpdateEvent.feed);
                getAdapter2().notifyDataSetChanged();
                if (!isLoading()) {
                    if (getAdapter2().isEmpty()) {
                        getFeedAdapter().showEmpty();
                    } else {
                        getFeedAdapter().hideEmpty();
                    }
                }
            }
            getPageLoader().remove(feedUpdateEvent.feed);
        }
    }
}
