/*
 * Gathers the optional parameters of a follow or unfollow call for one user and turns them into
 * the API observable. The setters return this so they can be chained before request. Each request
 * call builds a fresh observable from the current field values, maps the response through
 * ResponseMapFunction and delivers on the MAIN scheduler.
 */
package com.dalrario.kwik.useroperator.follow;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

public class FollowRequestBuilder {
  private final QUser user;
  private String pageName;
  private String pageId;
  private String extra;
  /**
   * Both separators default to "_", and the setters ignore null, so they are never null when sent.
   */
  private String paramSeparator = "_";
  private String valueSeparator = "_";
  private String extraParams;


  public FollowRequestBuilder(QUser user) {
    this.user = user;
  }
  public FollowRequestBuilder setPageName(String pageName) {
    this.pageName = pageName;
    return this;
  }
  public FollowRequestBuilder setPageId(String value) {
    this.pageId = value;
    return this;
  }

  public FollowRequestBuilder setExtra(String extra) {
    this.extra = extra;
    return this;
  }

  public FollowRequestBuilder setParamSeparator(String separator) {
    if (separator != null) {
      this.paramSeparator = separator;
    }
    return this;
  }

  public FollowRequestBuilder setValueSeparator(String separator) {
    if (separator != null) {
      this.valueSeparator = separator;
    }
    return this;
  }

  public FollowRequestBuilder setExtraParams(String extra) {
    this.extraParams = extra;
    return this;
  }

  /**
   * Action code 1 means follow and 2 means unfollow; fields never set are passed as null.
   */
  public Observable<CommonResponse> request(boolean follow) {
    return ServiceRegistry.getApiService().followUser(user.getUserId(), user.getKwaiId(), follow ? 1 : 2,
        pageName, extra, pageId, paramSeparator, valueSeparator, extraParams)
        .map(new ResponseMapFunction<>())
        .observeOn(KwaiSchedulers.MAIN);
  }
}
