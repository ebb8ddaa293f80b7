/*
 * Paged loader for video search. It requests 30 photos per page for the current keyword and search
 * id, and sends the last page's cursor after the first page. Results are appended to the shared
 * item list. The fragment regroups that list into rows, and the detail page pages through it. The
 * search callbacks set the keyword, search id and offset that requests and logging read.
 */
package com.dalrario.kwik.search.video;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedCountResponse;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.callback.SearchViewCallback;
import com.dalrario.kwik.search.log.SearchResultLogger;
import com.dalrario.retrofit.response.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

public class VideoSearchPageList extends BaseFeedPresenter<FeedCountResponse> implements SearchViewCallback {
    private String searchId;
    private String keyword;
    private int offset;
    private String searchSource;

    /**
     * The value is stored in searchSource. Requests use keyword, which is set by onKeywordChanged.
     */
    @Override
    public void setKeyword(String keyword) {
        this.searchSource = keyword;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getPosition() {
        // The offset is only read when logging loaded results.
        return this.offset;
    }

    @Override
    public void setPosition(int position) {
        this.offset = position;
    }

    @Override
    public void onKeywordSubmit(String searchId) {
        this.searchId = searchId;
    }

    @Override
    protected Observable<FeedCountResponse> onCreateRequest() {
        // The first page sends a null cursor; later pages continue from the latest page's cursor.
        return SearchApiProvider.getService().searchPhotos(this.keyword, this.searchId, 30, this.isFirstPage() ? null : this.getLatestPage().getCursor()).map(new ResponseMapFunction<>());
    }

    @Override
    protected boolean hasMore(FeedCountResponse response) {
        return response.hasMore();
    }

    @Override
    protected void onLoadItemFromResponse(FeedCountResponse response, List<Feed> items) {
        super.onLoadItemFromResponse(response, items);
        // The first page clears the accumulated items, so a new search starts from an empty list;
        // later pages append.
        if (this.isFirstPage()) {
            items.clear();
        }

        List<Feed> feeds = response.getItems();
        // A null or empty feed list leaves the items unchanged and skips logging.
        if(CollectionUtils.isEmpty(feeds)) {
            return;
        }

        Iterator<Feed> iterator = feeds.iterator();
        while(iterator.hasNext()) {
            items.add(iterator.next());
        }

        // Logs only the feeds from this page, together with the current keyword and offset.
        SearchResultLogger.logSearchVideo(feeds, this.keyword, this.offset);
    }

}
