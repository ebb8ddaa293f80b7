/*
 * Binds a row of two search-result videos and opens the detail screen when either is tapped. Click
 * listeners are attached once in onViewBound and read the currently bound pair, so a rebound row
 * opens its new videos. openDetail logs the click and then takes the full video list from the
 * SearchAllPage behind the fragment. It wraps that list in a SearchFeedList, a feed presenter
 * preloaded with those videos, and passes it with the tapped video's index to the detail intent.
 */
package com.dalrario.kwik.search.result;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedCountResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.search.holder.value.TripleHolder;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.click.ViewClickBinder;

import io.reactivex.Observable;

import java.util.List;

public class VideoPairHolder extends BaseViewHolder<Pair<Feed, Feed>> {
    private View leftPlayer;
    private View rightPlayer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        leftPlayer = findView(R.id.item_left_video).findViewById(R.id.player);
        rightPlayer = findView(R.id.item_right_video).findViewById(R.id.player);
        ViewClickBinder.bindClick(leftPlayer, this::onLeftPlayerClick);
        ViewClickBinder.bindClick(rightPlayer, this::onRightPlayerClick);
    }

    private void onLeftPlayerClick(Object ignored) {
        openDetail(getModel().first);
    }

    private void onRightPlayerClick(Object ignored) {
        openDetail(getModel().second);
    }

    private void openDetail(Feed feed) {
        // A lone last video is stored as (feed, null), so a tap on the right side of such a row
        // returns here.
        if (feed == null)
            return;
        // Both casts require the host fragment to be a BaseSearchResultFragment and a
        // BaseRecyclerFragment whose page loader is a SearchAllPage.
        BaseSearchResultFragment searchResultFragment = (BaseSearchResultFragment) getFragment();
        SearchLogReporter.reportVideoClick(feed.mPhoto.mId, feed.mUser.mId,
                SearchTags.indexOfItem(feed, getContext2().getExtra(1)),
                searchResultFragment.getKeyword(),
                MentionTextUtil.stripMentions(feed.mPhoto.mTitle), searchResultFragment.setupRefreshLayout());
        BaseRecyclerFragment recyclerFragment = (BaseRecyclerFragment) getFragment();
        SearchAllPage pageLoader = (SearchAllPage) recyclerFragment.getPageLoader();
        TripleHolder holder = pageLoader.getCurrent();
        // Only a page with direct results has videos to hand over; after the no-results fallback,
        // first is null and the click is only logged.
        if (holder == null || holder.first == null || CollectionUtils.isEmpty(holder.first.mFeeds)) {
            return;
        }
        // indexOf compares with equals, and a feed not in the list gives -1; the index is passed
        // to the builder as the page position.
        int position = holder.first.mFeeds.indexOf(feed);
        DetailParams detailParams = new DetailParams.Builder(2147483641)
                .setSinglePage(false).setPageList(createFeedPage(holder.first.mFeeds))
                .setShowComments(true).setPageCount(position).build();
        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(detailParams);
        // SINGLE_TOP with CLEAR_TOP reuses a detail activity already in the task and closes those
        // above it, rather than stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((HostActivity) getActivity()).startActivityForResult(intent, 129, null);
    }

    private PageList createFeedPage(List<Feed> feeds) {
        FeedCountResponse response = new FeedCountResponse();
        // The cursor is the list size as text, so five feeds give "5" and an empty list gives "0".
        response.mCursor = CollectionUtils.isEmpty(feeds) ? "0" : String.valueOf(feeds.size());
        response.mFeeds = feeds;
        SearchFeedList presenter = new SearchFeedList(response);
        for (Feed feed : feeds) {
            presenter.add(feed);
        }
        return presenter;
    }

    /**
     * Feed presenter over a fixed list: the constructor makes the given response its latest page.
     */
    private static class SearchFeedList extends BaseFeedPresenter<FeedCountResponse> {
        SearchFeedList(FeedCountResponse response) {
            setLatestPage(response);
        }

        @Override
        protected void appendItems(FeedCountResponse response, List<Feed> feeds) {
            super.appendItems(response, feeds);
            // On the first page, feeds already held are cleared before the response's items are
            // appended; an empty response appends nothing.
            if (isFirstPage())
                feeds.clear();
            List<Feed> items = response.getItems();
            if (CollectionUtils.isEmpty(items))
                return;
            for (Feed item : items) {
                feeds.add(item);
            }
        }

        @Override
        protected Observable<FeedCountResponse> onCreateRequest() {
            // No request is built here; the contents come from the constructor's response and the
            // add calls in createFeedPage.
            return null;
        }
    }
}
