/*
 * Supplies the feed page of the detail pager: a paged list of DetailFeed items whose data source
 * comes from the holder. The source is the holder's existing page list if there is one, otherwise
 * a per-photo pager chosen by startIndex, otherwise an empty pager that cannot load more. On view
 * creation it binds presenters, registers the parent detail fragment and its own handler as list
 * page listeners, and tags feeds when the page changes. Log state changes go up to the parent,
 * which switches tracking to the feed side. A first load scrolls to the top and posts
 * FirstPageLoadedEvent, while a failed first load closes the activity.
 */
package com.dalrario.kwik.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.detail.event.FirstPageLoadedEvent;
import com.dalrario.kwik.detail.adapter.DetailPagerAdapter;
import com.dalrario.kwik.detail.presenter.DetailHolder;
import com.dalrario.kwik.detail.presenter.DetailPresenterGroup;
import com.dalrario.kwik.detail.request.HotFeedPager;
import com.dalrario.kwik.detail.request.NullFeedPager;
import com.dalrario.kwik.detail.request.SingleFeedPager;
import com.dalrario.kwik.detail.util.DetailFeedPager;
import com.dalrario.kwik.detail.util.DetailPresenterFactory;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.LogSource;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.EventBus;

public class PhotoFeedFragment extends com.dalrario.kwik.detail.ui.PhotoDetailFragment implements LogSource {
    private DetailPresenterGroup presenter;
    private DetailHolder presenterHost;
    /**
     * Returned by getLogType; it starts at 0, and onHide sets it to 1.
     */
    private int state = 0;

    public static PhotoFeedFragment newInstance(int holderId) {
        PhotoFeedFragment f = new PhotoFeedFragment();
        Bundle b = new Bundle();
        // This key must match the parent's KEY_ARG_HOLDER_ID literal.
        b.putInt("key_arg_holder", holderId);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(DetailPresenterFactory.getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A view created again gets a new presenter; the one of the old view was destroyed with it.
        if (presenter == null || presenter.isDestroyed()) {
            presenter = new DetailPresenterGroup();
            presenter.bind(view);
        }
        // Rebuilt on every view creation so the presenters get the current holder and this
        // fragment. The two listeners that follow register the parent, which must be the outer
        // PhotoDetailFragment or the cast fails, and then this fragment's own handler.
        presenterHost = new DetailHolder();
        presenterHost.detail = holder;
        presenterHost.fragment = this;
        ((PageRecyclerView) recyclerView).addOnPageChangeListener((PhotoDetailFragment) getParentFragment());
        ((PageRecyclerView) recyclerView).addOnPageChangeListener((recyclerView, nextIndex, oldIndex) -> {
            onRecyclerPageChanged(recyclerView, nextIndex, oldIndex);
        });
    }

    /**
     * Appends the "$s" tag to the current feed on every page change except the first selection,
     * which reports oldIndex -1.
     */
    private void onRecyclerPageChanged(PageRecyclerView recyclerView,
                                       int nextIndex, int oldIndex) {
        // nothing to log if no page was selected before
        if (oldIndex != -1) {
            Feed feed = setupRefreshLayout();
            if (feed != null) {
                FeedUtils.appendExpTag(feed, "$s");
            }
        }
    }

    @Override
    protected BaseRecyclerAdapter<DetailFeed> createAdapter() {
        return new DetailPagerAdapter(getContext(), holder);
    }

    @Override
    protected PageList<?, DetailFeed> createPageLoader() {
        return createPageDataSource();
    }

    /**
     * Overrides whether the list loads as soon as the view is created.
     */
    @Override
    public boolean shouldLoadOnViewCreated() {
        // A list handed over by the opening page is shown as it stands; only an empty one loads.
        return getPageLoader().isEmpty();
    }

    /**
     * After the first load the list is moved to item 0 in three ways, and the first-page event is
     * posted only then, not after later loads.
     */
    @Override
    public void onFinishLoading(boolean initial, boolean isEmpty) {
        super.onFinishLoading(initial, isEmpty);
        if (initial) {
            ((PageRecyclerView) recyclerView).setCurrentItem(0);
            ((PageRecyclerView) recyclerView).scrollToPage(0);
            ((PageRecyclerView) recyclerView).scrollToPageWithOffset(0, -1);
            EventBus.getDefault().post(new FirstPageLoadedEvent());
        }
    }

    /**
     * A failed first load shows a toast and closes the activity, and for startIndex 2147483642 it
     * also opens the home page. A failed later load shows only a network toast and keeps the page
     * open.
     */
    @Override
    public void onError(boolean initial, Throwable error) {
        super.onError(initial, error);
        if (initial) {
            ToastUtil.normal(R.string.photo_detail_view_post_unavailable);
            getActivity().finish();
            if (holder.startIndex == 2147483642) {
                Intent intent = ModuleLoader.getModule(HomePageModuleBridge.class)
                        .buildHomeIntent(new HomeIntentParams());
                startActivity(intent);
            }
        } else {
            ToastUtil.error(R.string.network_unavailable);
        }
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected DetailHolder getPageContext() {
        return presenterHost;
    }

    @Override
    public int getLogType() {
        return state;
    }

    /**
     * The parent can be null when this fragment is not hosted by one, and the change is then
     * dropped.
     */
    @Override
    public void onChange(int state) {
        PhotoDetailFragment fragment = (PhotoDetailFragment) getParentFragment();
        if (fragment != null) {
            fragment.logPage(state);
        }
    }

    /**
     * Stops the parent's tracking, then marks this fragment's log type as 1.
     */
    @Override
    public void onHide() {
        PhotoDetailFragment fragment = (PhotoDetailFragment) getParentFragment();
        if (fragment != null) {
            fragment.resetLogState();
        }
        state = 1;
    }

    /**
     * Yields null while there is no current feed.
     */
    @Override
    public LogParams getLogInfo() {
        Feed feed = setupRefreshLayout();
        if (feed != null) {
            return FeedUtils.buildLogParams(feed);
        }
        return null;
    }

    /**
     * Tags the newly selected item's feed, but only for a real move. For example, 2 to 3 tags item
     * 3, while -1 to 0 or 3 to 3 tags nothing.
     */
    @Override
    public void onPageSelected(PageRecyclerView recyclerView, int nextIndex, int oldIndex) {
        super.onPageSelected(recyclerView, nextIndex, oldIndex);

        if (nextIndex != oldIndex && oldIndex != -1) {
            DetailFeed feed = getAdapter2().getTabItem(nextIndex);
            if (feed != null) {
                FeedUtils.appendExpTag(feed.getFeed(), "$s");
            }
        }
    }

    /**
     * The position comes from performRefresh. The result is null when there is no list yet, when
     * that position has no laid-out view holder, or when the holder is not a
     * RecyclerViewHolderBase.
     */
    public RecyclerViewHolderBase getCurrentViewHolder() {
        if (recyclerView == null) {
            return null;
        }
        int position = performRefresh();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof RecyclerViewHolderBase) {
            return (RecyclerViewHolderBase) holder;
        }
        return null;
    }

    /**
     * Checks sources in priority order: the holder's page list, then a photo id, which uses
     * HotFeedPager for startIndex 2147483642 and SingleFeedPager otherwise. Refresh is always
     * allowed, and load-more is turned off only for the empty fallback.
     */
    private PageList createPageDataSource() {
        PageList source = null;
        boolean canLoadMore = true;
        boolean canRefresh = true;
        if (holder.pageList != null) {
            source = holder.pageList;
        } else if (!TextUtils.isEmpty(holder.photoId)) {
            if (holder.startIndex == 2147483642) {
                source = new HotFeedPager(holder.photoId);
            } else {
                source = new SingleFeedPager(holder.photoId);
            }
        }
        if (source == null) {
            // the fallback list has nothing more to load
            canLoadMore = false;
            source = new NullFeedPager();
        }
        return new DetailFeedPager((PageDataSource) source, canLoadMore, canRefresh);
    }

    /**
     * These fixed values match the fallbacks the parent uses for the feed side.
     */
    @Override
    public String getPageUrl() {
        return "ks://photo";
    }

    @Override
    public int getPageSource() {
        return 7;
    }

    @Override
    public int getPageType() {
        return 4;
    }
}
