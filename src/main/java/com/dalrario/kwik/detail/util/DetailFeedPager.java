/*
 * Presents a page source of Feed items as a list of DetailFeed items. The pager registers as the
 * source's callback. After each finished load it rebuilds its list from the source's items,
 * dropping H5, hashtag and message operations and duplicates. It reuses one DetailFeed wrapper per
 * Feed. Loading, refreshing, removal and hasMore go to the source. This pager's own request and
 * response hooks return nothing, so data arrives only through the callbacks. release detaches it.
 */
package com.dalrario.kwik.detail.util;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.datasource.DataSource;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.detail.PageIndexMapper;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.networking.page.PageDataSource;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class DetailFeedPager extends PageDataSource<FeedResponse, DetailFeed> implements PageCallback {
    private final PageDataSource<FeedResponse, Feed> sourcePage;
    private final boolean mergeDetails;
    /**
     * Keyed through Feed equality, so a Feed keeps the same wrapper across rebuilds. Entries are
     * never pruned when feeds leave the source.
     */
    private final HashMap<Feed, DetailFeed> detailCache = new HashMap<>();
    private final boolean refreshOnCreate;

    public DetailFeedPager(PageDataSource<FeedResponse, Feed> sourcePage, boolean mergeDetails, boolean refreshOnCreate) {
        this.sourcePage = sourcePage;
        this.mergeDetails = mergeDetails;
        this.refreshOnCreate = refreshOnCreate;
        // Fills the list from items the source already holds, before registering, so the pager is
        // populated without waiting for a load.
        rebuildDetails();
        sourcePage.addCallback(this);
    }

    public void release() {
        sourcePage.removeCallback(this);
        // After detaching, a DataSource is released only when refreshOnCreate was set.
        if (refreshOnCreate && sourcePage instanceof DataSource) {
            ((DataSource) sourcePage).release();
        }
    }

    @Override
    public void load() {
        // When mergeDetails is false, load does nothing.
        if (mergeDetails) {
            // mapIndex is called with 3 before the load. If it returns something other than 3,
            // that value is passed back to mapIndex afterwards. A source that is not a
            // PageIndexMapper yields 3, so there is no second call.
            final int backupSegment = (sourcePage instanceof PageIndexMapper) ? ((PageIndexMapper) sourcePage).mapIndex(3) : 3;
            sourcePage.load();
            if (backupSegment != 3) {
                ((PageIndexMapper) sourcePage).mapIndex(backupSegment);
            }
        }
    }

    @Override
    public void refresh() {
        final int backupSegment = (sourcePage instanceof PageIndexMapper) ? ((PageIndexMapper) sourcePage).mapIndex(3) : 3;
        sourcePage.refresh();
        if (backupSegment != 3) {
            ((PageIndexMapper) sourcePage).mapIndex(backupSegment);
        }
    }

    @Override
    protected Observable createRequest() {
        // Null because this pager never issues requests of its own.
        return null;
    }

    @Override
    public boolean hasMore() {
        return sourcePage != null && sourcePage.hasMore();
    }

    @Override
    public void onStartLoading(boolean fromReset, boolean hasMore) {
        notifyStartLoading(fromReset, hasMore);
    }

    @Override
    public void onFinishLoading(boolean fromReset, boolean hasMore) {
        // The list is rebuilt before listeners are told, so they see the new items.
        rebuildDetails();
        notifyFinishLoading(fromReset, hasMore);
    }

    @Override
    public void onError(boolean fromReset, Throwable error) {
        notifyError(fromReset, error);
    }

    @Override
    public boolean remove(DetailFeed feed) {
        // 从源头也删除
        sourcePage.remove(feed.getFeed());
        // The wrapper stays in detailCache after removal.
        return super.remove(feed);
    }

    private void rebuildDetails() {
        // The whole list is cleared and re-added on each rebuild, so positions are recomputed
        // every time.
        clear();
        for (Feed feed : sourcePage.getItems()) {
            // 跳过 H5、话题和消息类型的 feed
            if ((feed.mOperation == null || (!TextUtils.equals("H5", feed.mOperation.mType) && !TextUtils.equals("HASH_TAG", feed.mOperation.mType) && !TextUtils.equals("MESSAGE", feed.mOperation.mType)))
                    && !contains(toDetailFeed(feed))) {
                add(toDetailFeed(feed));
            }
        }
    }

    private DetailFeed toDetailFeed(Feed feed) {
        DetailFeed detailFeed = detailCache.get(feed);
        if (detailFeed == null) {
            detailFeed = new DetailFeed(feed);
            detailCache.put(feed, detailFeed);
        }
        return detailFeed;
    }

    public int indexOfFeed(Feed feed) {
        // Indexes the source list, which still holds filtered-out feeds, so the result can differ
        // from the wrapper's position here. It is -1 when the feed is absent.
        return sourcePage.getItems().indexOf(feed);
    }

    @Override
    protected void onLoadItems(FeedResponse object, List<DetailFeed> items) {
    }

    @Override
    protected boolean hasMoreInResponse(FeedResponse data) {
        return false;
    }
}
