package com.dalrario.kwik.detail.comment;

import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.api.model.LikeUserList;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

/**
 * Pages the users who liked one photo, for the like tab of the comment dialog. The comment the
 * dialog was opened on does not change this list.
 */
public class LikePageDataSource extends RetrofitPageList<LikeUserList, User> {
  private final Feed feed;

  public LikePageDataSource(Feed feed, Comment comment) {
    this.feed = feed;
  }

  @Override
  protected Observable<LikeUserList> onCreateRequest() {
    // The first page starts with no cursor; each later page continues from the last response.
    String cursor = isFirstPage() || getLatestPage() == null ? null : getLatestPage().getCursor();
    return PhotoDetailApi.getService()
        .fetchLikeList(FeedUtils.getPhotoId(feed), cursor)
        .map(new ResponseMapFunction<>());
  }
}
