/*
 * Pages through music search results for a keyword and tag. The keyword is set with setKeyword
 * before loading. After each page the response's ussid is kept, and the keyword and the items
 * shown are reported.
 */
package com.dalrario.kwik.music.pager;

import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.MusicResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

public class MusicDataSource extends BasePager<MusicResponse, Music> {
    private final int tagId;
    /**
     * Overwritten by every loaded page, so it always holds the value from the most recent
     * response.
     */
    private String ussid;
    private String keyword;

    public MusicDataSource(int tagId) {
        this.tagId = tagId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onPageLoaded(MusicResponse response, List<Music> itemList) {
        super.onPageLoaded(response, itemList);
        this.ussid = response.mUssid;
        // Runs after super.onPageLoaded, so the report sees the item list that was passed in for
        // this page.
        MusicEventReporter.reportSearchResultShow(this.keyword, itemList);
    }

    @Override
    protected Observable<MusicResponse> requestPage() {
        // Unlike the other pagers, later pages read getLastResponse() without a null check; the
        // second search argument is always null.
        return ServiceRegistry.getApiService().searchMusic(this.keyword, null, tagId, !isFirstPage() ? getLastResponse().getCursor() : null)
                .map(new ResponseMapFunction<>());
    }
}
