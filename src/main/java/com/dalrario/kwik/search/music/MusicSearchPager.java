/*
 * Pages music search results from the API service. The search view supplies the query text, the
 * session id and the position through the SearchViewCallback methods. createRequest builds each
 * page from that state plus the previous response's cursor. onPageLoaded logs every page that
 * arrives.
 */
package com.dalrario.kwik.search.music;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.MusicResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.search.callback.SearchViewCallback;
import com.dalrario.kwik.search.log.SearchResultLogger;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

public class MusicSearchPager extends BasePager<MusicResponse, Music> implements SearchViewCallback {
    /**
     * Always 0; it is sent as the offset argument on every request, first page or not.
     */
    private final int startOffset = 0;
    private String keyword;
    private String ussid;
    private String sessionId;
    private int searchType;

    @Override
    public void setKeyword(String keyword) {
        // The argument is stored in ussid; the query text arrives through onKeywordChanged
        // instead.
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
    protected void onPageLoaded(MusicResponse lastResponse, List<Music> modelList) {
        super.onPageLoaded(lastResponse, modelList);
        // ussid is overwritten with the value from each loaded response.
        ussid = lastResponse.mUssid;

        SearchResultLogger.logSearchMusic(modelList, keyword, searchType);
    }

    @Override
    protected Observable<MusicResponse> createRequest() {
        // The first page sends a null cursor, and later pages send getLastResponse().getCursor().
        // Pages therefore have to load in order, each after the one before it.
        return ServiceRegistry.getApiService().searchMusic(keyword, sessionId, startOffset, !isFirstPage() ? getLastResponse().getCursor() : null).map(new ResponseMapFunction<>());
    }

    @Override
    protected boolean isLastPage(MusicResponse response) {
        // Paging ends when a response reports hasMore() as false.
        return !response.hasMore();
    }
}
