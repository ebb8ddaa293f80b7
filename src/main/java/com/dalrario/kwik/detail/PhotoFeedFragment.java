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
import com.dalrario.kwik.detail.base.DetailRecyclerFragment;
import com.dalrario.kwik.detail.event.FirstPageLoadedEvent;
import com.dalrario.kwik.detail.list.adapter.DetailFeedAdapter;
import com.dalrario.kwik.detail.pagelist.DefaultDetailPageList;
import com.dalrario.kwik.detail.pagelist.ExternalPhotoPageList;
import com.dalrario.kwik.detail.pagelist.PhotoIdPageList;
import com.dalrario.kwik.detail.presenter.DetailPresenter;
import com.dalrario.kwik.detail.presenter.DetailPresenterContext;
import com.dalrario.kwik.detail.util.DetailLayoutUtils;
import com.dalrario.kwik.detail.util.DetailPageList;
import com.dalrario.kwik.detail.util.DetailPositionKeys;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.feed.util.FeedLogUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.networking.page.NetworkPageList;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.store.KeyValueStore;

import org.greenrobot.eventbus.EventBus;

public class PhotoFeedFragment extends DetailRecyclerFragment {
    private DetailPresenter presenter;
    private DetailPresenterContext presenterHost;
    private int state = 0;

    public static PhotoFeedFragment newInstance(int holderId) {
        PhotoFeedFragment f = new PhotoFeedFragment();
        Bundle b = new Bundle();
        b.putInt("key_arg_holder", holderId);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(DetailLayoutUtils.getFeedLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (presenter == null) {
            presenter = new DetailPresenter();
            presenter.create(view);
        }
        presenterHost = new DetailPresenterContext();
        presenterHost.params = params;
        presenterHost.fragment = this;
        ((PageRecyclerView) recyclerView).addOnPageSelectedListener((PhotoDetailFragment) getParentFragment());
        ((PageRecyclerView) recyclerView).addOnPageSelectedListener((recyclerView, nextIndex, oldIndex) -> {
            onRecyclerPageChanged(recyclerView, nextIndex, oldIndex);
        });
    }

    private void onRecyclerPageChanged(PageRecyclerView recyclerView,
                                       int nextIndex, int oldIndex) {
        // nothing to log if no page was selected before
        if (oldIndex != -1) {
            Feed feed = getCurrentFeed();
            if (feed != null) {
                FeedLogUtils.logEvent(feed, "$s");
            }
            // The saved position is the current feed's index in the page list, stored under a key
            // built from the params so the same list can reopen there.
            if (!params.disableSavePosition) {
                DetailPageList pageList = (DetailPageList) getPageList();
                int count = pageList.indexOf(feed);
                String id = DetailPositionKeys.buildKey(params);
                KeyValueStore.put(id, count);
            }
        }
    }

    @Override
    protected BaseRecyclerAdapter<DetailFeed> createAdapter() {
        return new DetailFeedAdapter(getContext(), params);
    }

    @Override
    protected PageList<?, DetailFeed> createPageSource() {
        return createPageDataSource();
    }

    @Override
    public void onLoadFinished(boolean initial, boolean isEmpty) {
        super.onLoadFinished(initial, isEmpty);
        if (initial) {
            ((PageRecyclerView) recyclerView).setCurrentItem(0);
            ((PageRecyclerView) recyclerView).k(0);
            ((PageRecyclerView) recyclerView).k(0, -1);
            EventBus.getDefault().post(new FirstPageLoadedEvent());
        }
    }

    @Override
    public void onLoadError(boolean initial, Throwable error) {
        super.onLoadError(initial, error);
        if (initial) {
            ToastUtil.normal(R.string.photo_detail_view_post_unavailable);
            // The screen is closed when the first load fails; for the external source 2147483642
            // the home screen is started in its place.
            getActivity().finish();
            if (params.source == 2147483642) {
                Intent intent = ModuleLoader.getModule(HomePageModuleBridge.class)
                        .buildHomeIntent(new HomeIntentParams());
                startActivity(intent);
            }
        } else {
            // Errors on later pages only show a toast and keep the content already loaded.
            ToastUtil.error(R.string.network_unavailable);
        }
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected DetailPresenterContext getPresenterHost() {
        return presenterHost;
    }

    @Override
    public int getSourceType() {
        return state;
    }

    @Override
    public void onPageChanged(int state) {
        PhotoDetailFragment fragment = (PhotoDetailFragment) getParentFragment();
        if (fragment != null) {
            fragment.logPage(state);
        }
    }

    @Override
    public void onStartLoading() {
        PhotoDetailFragment fragment = (PhotoDetailFragment) getParentFragment();
        if (fragment != null) {
            fragment.resetLogState();
        }
        // After loading starts, getSourceType returns 1 instead of 0.
        state = 1;
    }

    @Override
    public LogParams getLogInfo() {
        Feed feed = getCurrentFeed();
        if (feed != null) {
            return FeedLogUtils.buildLogParams(feed);
        }
        return null;
    }

    @Override
    public void onPageSelected(PageRecyclerView recyclerView, int nextIndex, int oldIndex) {
        super.onPageSelected(recyclerView, nextIndex, oldIndex);

        // Skips the first selection and reselection of the same item, so each feed move is logged
        // only once.
        if (nextIndex != oldIndex && oldIndex != -1) {
            DetailFeed feed = (DetailFeed) getAdapter().getItem(nextIndex);
            if (feed != null) {
                FeedLogUtils.logEvent(feed.getFeed(), "$s");
            }
        }
    }

    public RecyclerViewHolderBase getCurrentViewHolder() {
        if (recyclerView == null) {
            return null;
        }
        int position = getCurrentPosition();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof RecyclerViewHolderBase) {
            return (RecyclerViewHolderBase) holder;
        }
        return null;
    }

    private PageList createPageDataSource() {
        PageList source = null;
        boolean canLoadMore = true;
        boolean canRefresh = true;
        // An existing page list from the params wins, with its own refresh and load-more flags;
        // otherwise a photo id picks the list by source.
        if (params.pageList != null) {
            source = params.pageList;
            canRefresh = params.canRefresh;
            canLoadMore = params.canLoadMore;
        } else if (!TextUtils.isEmpty(params.photoId)) {
            if (params.source == 2147483642) {
                source = new ExternalPhotoPageList(params.photoId);
            } else if (params.fetchById) {
                source = new PhotoIdPageList(params.photoId);
            }
        }
        // Used when no list or matching photo id is given, including a photo id whose source
        // doesn't fetch by id.
        if (source == null) {
            // the fallback list has nothing more to load
            canLoadMore = false;
            source = new DefaultDetailPageList();
        }
        return new DetailPageList((NetworkPageList) source, canLoadMore, canRefresh);
    }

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
