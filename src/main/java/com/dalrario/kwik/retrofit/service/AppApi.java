/*
 * Declares the app's Retrofit endpoints, each a POST whose path is resolved against the service's
 * base URL and whose reply is parsed into the given type, mostly wrapped in ApiResponse.
 * FormUrlEncoded methods send their @Field values as form fields; Retrofit leaves out a field
 * whose value is null and rejects a @FieldMap that holds a null value. Because these bodies are
 * form or multipart, CaptchaCall can append its captcha_token to them, while a POST with no
 * declared fields gets no token.
 */
package com.dalrario.kwik.retrofit.service;

import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.entity.UserSettings;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.ContactsUploadResponse;
import com.dalrario.kwik.model.response.ExperimentResponse;
import com.dalrario.kwik.model.response.LogUploadResponse;
import com.dalrario.kwik.model.response.RecommendUsersResponse;
import com.dalrario.kwik.model.response.RefreshTokenResponse;
import com.dalrario.kwik.model.response.StartupResponse;
import com.dalrario.kwik.model.response.UserListResponse;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.model.response.UserInfo2;
import com.dalrario.kwik.model.response.MusicResponse;
import com.dalrario.kwik.model.response.NoticeResponse;
import com.dalrario.kwik.model.response.OfficialMessageResponse;
import com.dalrario.kwik.model.response.RatingDialogResponse;
import com.dalrario.kwik.model.response.SearchTagsResponse;
import com.dalrario.kwik.model.response.ShortLinkResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface AppApi {

  @FormUrlEncoded
  @POST("go/feedback/negative")
  Observable<ApiResponse<CommonResponse>> sendNegativeFeedback(
          @Field("photo") String photo, @Field("source") int source, @Field("referer") String referer, @Field("expTag") String expTag);

  @FormUrlEncoded
  @POST("go/notify/delete")
  Observable<ApiResponse<CommonResponse>> deleteNotification(@Field("id") String id);

  @FormUrlEncoded
  @POST
  Observable<ApiResponse<CommonResponse>> postEcho(@Url String url, @Field("echo") String param);

  /**
   * Sends whatever keys the map holds as form fields to a caller-given URL; a null value in the
   * map makes Retrofit fail before sending.
   */
  @FormUrlEncoded
  @POST
  Observable<ApiResponse<CommonResponse>> postDynamic(@Url String url, @FieldMap Map<String, String> param);

  /**
   * Posts a batch of stored log rows to the given log URL; the reply says when to post again.
   */
  @FormUrlEncoded
  @POST
  Observable<ApiResponse<LogUploadResponse>> postLog(@Url String url, @FieldMap Map<String, String> params);

  @POST("go/config/experiment")
  Observable<ApiResponse<ExperimentResponse>> getExperiment();

  @FormUrlEncoded
  @POST("go/user/rating/guide/feedback")
  Observable<ApiResponse<CommonResponse>> submitRatingFeedback(@Field("action") final int pAction, @Field("stars") final int pStars);

  /**
   * addBlock and deleteBlock send the same four fields and differ only in path.
   */
  @FormUrlEncoded
  @POST("go/user/block/add")
  Observable<ApiResponse<CommonResponse>> addBlock(@Field("ownerUid") String ownerUid,
                                                   @Field("blockedUid") String blockedUid,
                                                   @Field("referer") String referer,
                                                   @Field("pre_referer") String preReferer);

  @FormUrlEncoded
  @POST("go/user/block/delete")
  Observable<ApiResponse<CommonResponse>> deleteBlock(@Field("ownerUid") String ownerUid,
                                                      @Field("blockedUid") String blockedUid,
                                                      @Field("referer") String referer,
                                                      @Field("pre_referer") String preReferer);

  /**
   * Like getExperiment, this sends no fields at all.
   */
  @POST("go/user/settings/query")
  Observable<ApiResponse<UserSettings>> querySettings();

  /**
   * Several methods share go/user/modify, each sending only the fields it declares.
   */
  @FormUrlEncoded
  @POST("go/user/modify")
  Observable<ApiResponse<UserInfo2>> modifyUserName(@Field("user_name") String userName);

  @FormUrlEncoded
  @POST("go/user/modifyUserText")
  Observable<ApiResponse<CommonResponse>> modifyUserText(@Field("op") String op, @Field("data") String data);

  @FormUrlEncoded
  @POST("go/user/modify")
  Observable<ApiResponse<UserInfo2>> modifySex(@Field("user_sex") String sex);

  /**
   * The allowDuplicateName argument is sent under the field name forceUnique.
   */
  @FormUrlEncoded
  @POST("go/user/modify")
  Observable<ApiResponse<CommonResponse>> modifyUserNameAndSex(
          @Field("user_name") String userName, @Field("user_sex") String sex, @Field("forceUnique") boolean allowDuplicateName);

  @FormUrlEncoded
  @POST("go/user/modify")
  Observable<ApiResponse<CommonResponse>> modifyBirthday(@Field("birthdayTs") String birthdayTs);

  /**
   * Multipart variant of go/user/modify; the part, with its own headers and body, is built by the
   * caller.
   */
  @Multipart
  @POST("go/user/modify")
  Observable<ApiResponse<com.dalrario.kwik.entity.UserInfo>> modifyUserMultipart(@Part MultipartBody.Part file);

  /**
   * ussid is sent next to the user id; a null ussid is simply left out.
   */
  @FormUrlEncoded
  @POST("go/user/profile")
  Observable<ApiResponse<UserProfileResponse>> getUserProfile(
          @Field("user") String user, @Field("ussid") String ussid);

  /**
   * Strings left null, such as unused tracking fields, are omitted from the form, while the
   * primitive followType is always sent.
   */
  @FormUrlEncoded
  @POST("go/relation/follow")
  Observable<ApiResponse<CommonResponse>> followUser(@Field("touid") String touId,
                                                     @Field("ussid") String ussId,
                                                     @Field("ftype") int followType,
                                                     @Field("act_ref") String actRef,
                                                     @Field("page_ref") String pageRef,
                                                     @Field("referer") String referer,
                                                     @Field("exp_tag0") String expTag0,
                                                     @Field("exp_tag") String expTag,
                                                     @Field("photoinfo") String photoInfo);

  @FormUrlEncoded
  @POST("go/relation/followAccept")
  Observable<ApiResponse<CommonResponse>> acceptFollow(@Field("from_id") String fromId);

  /**
   * cancel is a String, so the caller supplies its exact form value.
   */
  @FormUrlEncoded
  @POST("go/photo/like")
  Observable<ApiResponse<CommonResponse>> likePhoto(@Field("user_id") String receiverUserId,
                                                    @Field("photo_id") String photoId,
                                                    @Field("cancel") String cancel,
                                                    @Field("referer") String referer,
                                                    @Field("exp_tag0") String expTag0,
                                                    @Field("exp_tag") String expTag,
                                                    @Field("photoinfo") String photoInfo);

  @FormUrlEncoded
  @POST("go/photo/delete")
  Observable<ApiResponse<CommonResponse>> deletePhoto(@Field("user_id") String receiverUserId, @Field("photo_id") String photoId);

  /**
   * Unlike the others, the reply is not wrapped in ApiResponse, so ApiResponseChecker lets it
   * through without checking a result code.
   */
  @FormUrlEncoded
  @POST("go/photo/share")
  Observable<CommonResponse> sharePhoto(@Field("photoId") String photoId, @Field("platform") String platform);

  @FormUrlEncoded
  @POST("go/clock/r")
  Observable<ApiResponse<CommonResponse>> reportClock(@Field("visible") String visible, @Field("logv") String logv);

  /**
   * latestInsertTime is boxed, so passing null omits the field, while styleType and pages are
   * always sent.
   */
  @FormUrlEncoded
  @POST("go/notify/load")
  Observable<ApiResponse<NoticeResponse>> loadNotifications(@Field("stype") int styleType, @Field("page") int pages, @Field("pcursor") String pcursor, @Field("latest_insert_time") Long latestInsertTime);

  @FormUrlEncoded
  @POST("go/notify/official/load")
  Observable<ApiResponse<OfficialMessageResponse>> loadOfficialNotifications(@Field("userId") String userId, @Field("pcursor") String pcursor);

  @FormUrlEncoded
  @POST("go/share/shorten")
  Observable<ApiResponse<ShortLinkResponse>> shortenLink(@Field("link") String link);

  /**
   * appPage is always sent; userId is dropped when null.
   */
  @FormUrlEncoded
  @POST("go/user/recommend/list")
  Observable<ApiResponse<RecommendUsersResponse>> listRecommendUsers(@Field("app_page") int appPage, @Field("user_id") String userId);

  /**
   * injectKwaiForceLogin is a primitive and so is always sent; gpReferer is omitted when null.
   */
  @FormUrlEncoded
  @POST("go/system/startup")
  Observable<ApiResponse<StartupResponse>> startup(@Field("gp_referer") String gpReferer, @Field("inject_kwai_force_login") boolean injectKwaiForceLogin);

  /**
   * count is always sent; null keyword, source or ussid values are dropped.
   */
  @FormUrlEncoded
  @POST("go/tag/search")
  Observable<ApiResponse<SearchTagsResponse>> searchTags(@Field("keyword") String keyword, @Field("source") String source, @Field("ussid") String ussId, @Field("count") int count);

  /**
   * A null pcursor is left out of the form, while type is always present.
   */
  @FormUrlEncoded
  @POST("go/music/search")
  Observable<ApiResponse<MusicResponse>> searchMusic(@Field("keyword") String keyword, @Field("source") String source, @Field("type") int type, @Field("pcursor") String pcursor);

  /**
   * The global config reply is parsed into ContactsUploadResponse.
   */
  @FormUrlEncoded
  @POST("go/resource/globalConfig")
  Observable<ApiResponse<ContactsUploadResponse>> getGlobalConfig(@Field("name") String name);

  /**
   * The field names contain dots and are sent exactly as written.
   */
  @FormUrlEncoded
  @POST("go/user/logout")
  Observable<ApiResponse<CommonResponse>> logout(@Field("kwaigo.api_st") String apiSt, @Field("kwaigo.api_client_salt") String apiClientSalt);

  /**
   * One endpoint both adds and removes a tag favorite, chosen by the isAdd field.
   */
  @FormUrlEncoded
  @POST("go/tag/favorite/addOrCancel")
  Observable<ApiResponse<CommonResponse>> addOrCancelTagFavorite(@Field("tag_id") String tagId, @Field("tag_type") int tagType, @Field("is_add") boolean isAdd);

  @FormUrlEncoded
  @POST("go/user/recommend/delete")
  Observable<ApiResponse<CommonResponse>> deleteRecommendUser(@Field("app_page") int appPage, @Field("user_id") String userId, @Field("prsid") String prsid);

  @FormUrlEncoded
  @POST("go/system/report")
  Observable<ApiResponse<CommonResponse>> reportSystem(@Field("value") String value);

  /**
   * Called by TokenRefreshFunction with the stored pass token and sid after a 6001 error.
   */
  @FormUrlEncoded
  @POST("go/token/refreshToken")
  Observable<ApiResponse<RefreshTokenResponse>> refreshToken(@Field("passToken") String passToken, @Field("sid") String sid);

  @FormUrlEncoded
  @POST("go/user/facebook_kwai_friends")
  Observable<ApiResponse<UserListResponse>> loadFacebookFriends(@Field("fb_platform_token") String platformToken, @Field("pcursor") String pcursor);

  @FormUrlEncoded
  @POST("go/user/settings/update")
  Observable<ApiResponse<CommonResponse>> updateSettings(@Field("languageTag") String languageTag);

  @FormUrlEncoded
  @POST("go/system/dialog")
  Observable<ApiResponse<RatingDialogResponse>> getSystemDialog(@Field("source") String source);

  /**
   * The data field is a single string prepared by the caller.
   */
  @FormUrlEncoded
  @POST("go/user/recommend/stat/new")
  Observable<ApiResponse<CommonResponse>> reportRecommendStat(@Field("data") String data);

  /**
   * Tells the server that the badge named like its startup field (such as
   * "accountProtectShowBadge") has been seen, so it is not sent again.
   */
  @FormUrlEncoded
  @POST("go/badge/clear")
  Observable<ApiResponse<CommonResponse>> clearBadge(@Field("name") String name);
}
