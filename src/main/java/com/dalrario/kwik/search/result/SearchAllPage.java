/*
 * Loads the result pages of the combined search tab and flattens them into one list of row models
 * for a recycler adapter. createRequest first runs the full search. If that finds no users, music,
 * tags or videos, it fetches hot words and recommended tags together instead, and later pages
 * fetch only more tags. Each response travels in a TripleHolder: the first slot holds direct
 * results, and the second and third hold the fallback hot words and tags. onLoadItems turns it
 * into labelled sections or the fallback layout, and the searchAll flag picks which request the
 * next page makes; addTagRecommendations clears it and reset sets it again.
 */
package com.dalrario.kwik.search.result;

import android.text.TextUtils;
import android.util.Pair;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.model.response.FeedResponse2;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.model.response.TagResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.callback.SearchViewCallback;
import com.dalrario.kwik.search.holder.value.TripleHolder;
import com.dalrario.kwik.search.holder.value.IntegerHolder;
import com.dalrario.kwik.search.holder.value.StringHolder;
import com.dalrario.kwik.search.holder.value.TextHolder;
import com.dalrario.kwik.search.holder.value.LabelHolder;
import com.dalrario.kwik.search.holder.value.RawHolder;
import com.dalrario.kwik.search.holder.response.AnyHolder;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.log.SearchResultLogger;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;

public class SearchAllPage extends PageDataSource<TripleHolder, Object> implements SearchViewCallback {
    private String queryOrigin;
    /**
     * Set by onKeywordChanged; sent to searchAll, shown in the no-results header and written to
     * the search logs.
     */
    private String keyword;
    /**
     * Set by onKeywordSubmit and sent as the second argument of searchAll, alongside keyword.
     */
    private String cursor;
    private int tabType;
    /**
     * True means a non-first page still runs the full search; it is cleared once tag
     * recommendations load and restored by reset.
     */
    private boolean searchAll = true;
    /**
     * Page index for hot-word requests; createRequest sets it back to 1 and requestNextPage
     * advances it.
     */
    private int pageNumber = 1;

    @Override
    public void setKeyword(String keyword) {
        this.queryOrigin = keyword;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getPosition() {
        return tabType;
    }

    @Override
    public void setPosition(int position) {
        tabType = position;
    }

    @Override
    public void onKeywordSubmit(String keyword) {
        this.cursor = keyword;
    }

    @Override
    protected Observable<TripleHolder> createRequest() {
        pageNumber = 1;
        // The first page always runs the full search whatever searchAll holds; later pages go
        // tags-only once recommendations have loaded.
        return searchAll || isFirstPage() ? requestSearchAll() : requestTagsOnly();
    }

    @Override
    protected boolean hasMoreInResponse(TripleHolder data) {
        // Only no-results fallback pages can report more; a response with direct results has first
        // set, so those results stay a single page.
        if (data != null && data.first == null && data.third != null) {
            return data.third.hasMore();
        }
        return false;
    }

    @Override
    protected void onLoadItems(TripleHolder data, List<Object> items) {
        if (data == null)
            return;

        if (isFirstPage()) {
            // The first page replaces everything: direct results become sections in SearchTags
            // order, otherwise a coloured spacer, a header echoing the keyword and the hot words
            // fill the top.
            items.clear();
            if (data.first != null) {
                addSections(data.first, items, SearchTags.getSearchTags());
                SearchResultLogger.logSearchAll(items, keyword, tabType);
            } else {
                addColorItem(R.color.color_f5f5f5, items);
                addKeywordHeader(items);
                addRecommendSection(data.second, items);
            }
        }

        // On later pages only this part runs, appending more tag groups; for direct results third
        // is null and nothing is added.
        addTagRecommendations(data.third, items);
        SearchResultLogger.logSearchResult("search_all", data.third,
                keyword, tabType, "search_no_results_recommend", false);
    }

    @Override
    public void reset() {
        // Restored before super.reset so the reloaded first page starts from the full search
        // again.
        setSearchAll(true);
        super.reset();
    }

    public void setSearchAll(boolean search) {
        this.searchAll = search;
    }

    public Observable<HotWordsResponse> requestNextPage() {
        // Reads pageNumber, then increments it: right after createRequest the first call asks for
        // page 1 and leaves 2, and the next asks for 2.
        return SearchApiProvider.getService().getHotQueries(pageNumber++)
                .map(new ResponseMapFunction<>());
    }

    private Observable<TripleHolder> requestSearchAll() {
        return requestSearch().flatMap(response -> {
            // Nothing found: fall back to hot words plus recommended tags.
            if (CollectionUtils.isEmpty(response.mTags)
                    && CollectionUtils.isEmpty(response.mMusics)
                    && CollectionUtils.isEmpty(response.mUsers)
                    && CollectionUtils.isEmpty(response.mFeeds)) {
                // zip waits for both calls and pairs their results in combine; the hot-words call
                // turns its own errors into an empty response, so only a tag failure fails the
                // page.
                return Observable.zip(requestSearchPage(), requestTagsPage(),
                        SearchAllPage::combine);
            }
            // Direct results leave the second and third slots null, and onLoadItems and
            // hasMoreInResponse read that as a results page.
            return Observable.just(new TripleHolder(response, null, null));
        });
    }

    private static TripleHolder combine(HotWordsResponse hotWords, TagResponse tags) {
        return new TripleHolder(null, hotWords, tags);
    }

    private Observable<TripleHolder> requestTagsOnly() {
        return requestTagsPage().map(SearchAllPage::wrapTags);
    }

    private static TripleHolder wrapTags(TagResponse response) {
        return new TripleHolder(null, null, response);
    }

    private Observable<FeedResponse2> requestSearch() {
        return SearchApiProvider.getService().searchAll(keyword, cursor)
                .map(new ResponseMapFunction<>());
    }

    private Observable<HotWordsResponse> requestSearchPage() {
        // Reads pageNumber without advancing it.
        return SearchApiProvider.getService().getHotQueries(pageNumber)
                .map(new ResponseMapFunction<>())
                .onErrorReturnItem(new HotWordsResponse());
    }

    private Observable<TagResponse> requestTagsPage() {
        // Later pages continue from the tag cursor of the current page, so getCurrent().third must
        // hold a tag response; the first page sends null.
        String cursor = isFirstPage() ? null : getCurrent().third.getCursor();
        return SearchApiProvider.getService().getTagRecommendations(cursor)
                .map(new ResponseMapFunction<>());
    }

    private void addSections(FeedResponse2 response, List<Object> items, List<String> mSources) {
        // Sections follow the order of names in mSources; empty or unknown names are skipped, and
        // a repeated name adds its section again.
        if (response == null || CollectionUtils.isEmpty(mSources))
            return;
        for (String item : mSources) {
            if (TextUtils.isEmpty(item))
                continue;
            switch (item) {
                case "user":
                    addUsers(response.mUsers, items);
                    break;
                case "music":
                    addMusics(response.mMusics, items);
                    break;
                case "tag":
                    addTags(response.mTags, items);
                    break;
                case "photo":
                    addVideos(response.mFeeds, items);
                    break;
                default:
                    break;
            }
        }
    }

    private void addUsers(List<QUser> qUsers, List<Object> items) {
        if (CollectionUtils.isEmpty(qUsers))
            return;
        // Each section is a title row, then its items with one RawHolder(null) between neighbours,
        // then a see-all row carrying the same title text. Three users give Label, u0, Raw, u1,
        // Raw, u2, Text, which is seven entries.
        items.add(new LabelHolder(ResourceUtils.getFormattedString(R.string.user)));
        final int size = qUsers.size();
        for (int i = 0; i < size; i++) {
            if (i != 0)
                items.add(new RawHolder(null));
            items.add(qUsers.get(i));
        }
        items.add(new TextHolder(ResourceUtils.getFormattedString(R.string.user)));
    }

    private void addMusics(List<Music> mMusics, List<Object> items) {
        if (CollectionUtils.isEmpty(mMusics))
            return;
        // Same layout as addUsers, under the music title.
        items.add(new LabelHolder(ResourceUtils.getFormattedString(R.string.music)));
        final int size = mMusics.size();
        for (int i = 0; i < size; i++) {
            if (i != 0)
                items.add(new RawHolder(null));
            items.add(mMusics.get(i));
        }
        items.add(new TextHolder(ResourceUtils.getFormattedString(R.string.music)));
    }

    private void addTags(List<TagItem> mTags, List<Object> items) {
        if (CollectionUtils.isEmpty(mTags))
            return;
        // Same layout as addUsers, under the hashtag title.
        items.add(new LabelHolder(ResourceUtils.getFormattedString(R.string.hash_tag)));
        final int size = mTags.size();
        for (int i = 0; i < size; i++) {
            if (i != 0)
                items.add(new RawHolder(null));
            items.add(mTags.get(i));
        }
        items.add(new TextHolder(ResourceUtils.getFormattedString(R.string.hash_tag)));
    }

    private void addVideos(List<Feed> mFeeds, List<Object> items) {
        if (CollectionUtils.isEmpty(mFeeds))
            return;
        items.add(new LabelHolder(ResourceUtils.getFormattedString(R.string.video)));
        // Two videos per row; an odd last video gets a row of its own.
        int position = 0;
        final int size = mFeeds.size();
        // With five feeds the loop adds (0,1) and (2,3) and stops at position 4; since 4 != 5 it
        // adds (4, null). Four feeds end at position 4 == size, so no lone row is added.
        for (; position + 1 < size; position += 2) {
            items.add(new Pair<>(mFeeds.get(position), mFeeds.get(position + 1)));
        }
        if (position != size)
            items.add(new Pair<>(mFeeds.get(size - 1), null));
        items.add(new TextHolder(ResourceUtils.getFormattedString(R.string.video)));
    }

    private void addColorItem(int resId, List<Object> items) {
        items.add(new IntegerHolder(resId));
    }

    private void addKeywordHeader(List<Object> items) {
        items.add(new StringHolder(keyword));
    }

    private void addRecommendSection(HotWordsResponse response, List<Object> items) {
        if (response == null || CollectionUtils.isEmpty(response.getItems()))
            return;
        // An AnyHolder(null) row goes ahead of the whole response, which is added as one item;
        // trending words are reported only when this section is shown.
        items.add(new AnyHolder(null));
        items.add(response);
        SearchLogReporter.reportTrendingWords("search_all", response.getItems());
    }

    private void addTagRecommendations(TagResponse tagResponse, List<Object> items) {
        if (tagResponse == null || CollectionUtils.isEmpty(tagResponse.mTags))
            return;
        // Only a non-empty tag page switches the next request to tags-only; null groups are
        // dropped.
        setSearchAll(false);
        for (FeedTagGroup item : tagResponse.mTags) {
            if (item != null)
                items.add(item);
        }
    }

}
