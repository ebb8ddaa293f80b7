/*
 * Paged feed presenter that requests the UGC feed for one music id and type, 20 items per page,
 * with caching disabled.
 */
package com.dalrario.kwik.tag.music.feed;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.tag.api.TagApiProvider;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class MusicTagFeedSecondary extends BaseFeedPresenter<MusicTagResponse> {

  private final String musicId;
  private final int type;

  public MusicTagFeedSecondary(String musicId, int type) {
    this.musicId = musicId;
    this.type = type;
  }

  @Override
  protected Observable<MusicTagResponse> onCreateRequest() {
    // A null cursor starts from the top on the first page or when no page exists yet. Otherwise
    // the latest page's mCursor is passed to fetch the next page.
    return TagApiProvider.getTagApi().fetchUgcFeed(musicId, this.type,
        isFirstPage() || getLatestPage() == null ? null : getLatestPage().mCursor, 20).map(new ResponseMapFunction<MusicTagResponse>());
  }
@Override
  protected boolean isCacheEnabled() {
    return false;
  }
}
