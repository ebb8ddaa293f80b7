/*
 * Loads all local music in one request through MusicUtils.loadAll and wraps the result in a
 * LocalMusicResponse for the shared pager. The work runs on the subscribe scheduler and the result
 * is delivered on the observe scheduler.
 */
package com.dalrario.kwik.music.pager;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.LocalMusicResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

public class MusicPageLoader extends BasePager<LocalMusicResponse, Music> {
    @Override
    protected Observable<LocalMusicResponse> requestPage() {
        return MusicUtils.loadAll()
                .map(LocalMusicResponse::new)
                .observeOn(KwaiSchedulers.observeScheduler)
                .subscribeOn(KwaiSchedulers.subscribeScheduler);
    }
}
