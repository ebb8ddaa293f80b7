package com.dalrario.kwik.profile.api;

import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.UserFriendsResponse;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * Each call's path and request keys are in its annotations. Renaming a Java parameter changes
 * nothing, but editing a key string changes what the server receives.
 */
public interface ProfileService {
  @o(a = "go/user/getInfo")
  @e
  k<ApiResponse<UserFriendsResponse>> getUserInfo(@c(a = "userIds") String paramString);

  @o(a = "go/feed/liked")
  @e
  k<ApiResponse<FeedResponse>> getLikedFeeds(@c(a = "count") int paramInt, @c(a = "user_id") String paramString1, @c(a = "pcursor") String paramString2, @c(a = "source") int paramInt2);

  /**
   * Argument order differs from getLikedFeeds. Callers pass the page cursor as pcursor and a
   * separate value as referer.
   */
  @o(a = "go/feed/profile")
  @e
  k<ApiResponse<FeedResponse>> getProfileFeed(@c(a = "source") int paramInt1, @c(a = "user_id") String paramString1, @c(a = "lang") String paramString2, @c(a = "count") int paramInt2, @c(a = "privacy") String paramString3, @c(a = "pcursor") String paramString4, @c(a = "referer") String paramString5);

  @o(a = "go/user/profile")
  @e
  k<ApiResponse<UserProfileResponse>> getUserProfile(@c(a = "user") String paramString);
}
