/*
 * Pages hashtag search results from the API service. The search view feeds it query text, session
 * id, ussid and position through SearchViewCallback. createRequest sends those values, and
 * onPageLoaded logs each loaded page with the keyword and the position.
 */
package com.dalrario.kwik.search.tag;

import android.text.TextUtils;

import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.response.SearchTagsResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.search.callback.SearchViewCallback;
import com.dalrario.kwik.search.log.SearchResultLogger;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

public class TagSearchPager extends BasePager<SearchTagsResponse, TagItem> implements SearchViewCallback {
    private int searchType;
    private String keyword;
    private String ussid;
    private String sessionId;

    @Override
    public void setKeyword(String keyword) {
        // The argument is stored in ussid; the query text comes through onKeywordChanged.
        this.ussid = keyword;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getPosition() {
        return searchType;
    }

    @Override
    public void setPosition(int position) {
        searchType = position;
    }

    @Override
    public void onKeywordSubmit(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    protected Observable<SearchTagsResponse> createRequest() {
        // TextUtils.isEmpty covers both null and "", so either sends ussid as null. No cursor is
        // passed, and every request carries the same fixed 30 as its last argument.
        return ServiceRegistry.getApiService().searchTags(keyword, sessionId, TextUtils.isEmpty(ussid) ? null : ussid, 30).map(new ResponseMapFunction<>());
    }

    @Override
    protected void onPageLoaded(SearchTagsResponse response, List<TagItem> tagItems) {
        super.onPageLoaded(response, tagItems);
        SearchResultLogger.logSearchHashtag(tagItems, keyword, searchType);
    }

    @Override
    protected boolean isLastPage(SearchTagsResponse response) {
        // Returns false for every response, so this override never marks a page as the last.
        return false;
    }
}
