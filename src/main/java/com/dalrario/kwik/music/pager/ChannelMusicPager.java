/*
 * Pages through a favorites list from the music API, 20 items per request, passing the scene as
 * the channel id. Each later page is requested with the cursor taken from the previous response.
 */
package com.dalrario.kwik.music.pager;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.MusicListResponse;
import com.dalrario.kwik.music.api.MusicApiProvider;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class ChannelMusicPager extends BasePager<MusicListResponse, Music> {
    private int channelId;

    public ChannelMusicPager(int scene) {
        this.channelId = scene;
    }

    @Override
    protected Observable<MusicListResponse> requestPage() {
        // The first page, or a pager with no stored response yet, sends a null cursor; later pages
        // continue from the last response's cursor.
        String cursor = !isFirstPage() && getLastResponse() != null ? getLastResponse().getCursor() : null;
        return MusicApiProvider.getApi().fetchFavoriteList(channelId, cursor, 20).map(new ResponseMapFunction<>());
    }
}
