/*
 * Declares Retrofit endpoints for startup configuration, mobile registration and verification
 * codes, account info and contact upload. Form methods send @Field values and leave out null ones,
 * while registerMobile builds a multipart body from named parts.
 */
package com.dalrario.kwik.retrofit.service;

import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.PhoneInfo;
import com.dalrario.kwik.model.response.RegisterUserResponse;
import com.dalrario.kwik.model.response.ServerConfig;
import com.dalrario.kwik.model.response.UserFriendsResponse;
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

public interface CommonApi {

  /**
   * Its path starts with n/ rather than the go/ used by the other endpoints.
   */
  @FormUrlEncoded
  @POST("n/promotion/collect")
  Observable<ApiResponse<CommonResponse>> collectPromotion(@Field("target-uri") String targetUri);

  /**
   * Each named value becomes a multipart part; Retrofit skips a null part, so the avatar may be
   * omitted, while the primitive bizType is always included.
   */
  @Multipart
  @POST("go/user/register/mobile")
  Observable<ApiResponse<RegisterUserResponse>> registerMobile(
          @Part("userName") String userName,
          @Part("mobileCountryCode") String mobileCountryCode,
          @Part("mobile") String mobilePhone,
          @Part("mobileCode") String mobileVerificationCode,
          @Part("password") String password,
          @Part("gender") String gender,
          @Part MultipartBody.Part avatar,
          @Part("bizType") int pType);

  /**
   * Declares no parameters, so the POST goes out with an empty body.
   */
  @POST("go/key/refresh/stats")
  Observable<ApiResponse<CommonResponse>> refreshKeyStats();

  /**
   * pIsAutoUpLoad is sent under the field name auto.
   */
  @FormUrlEncoded
  @POST("go/contacts/upload")
  Observable<ApiResponse<CommonResponse>> uploadContacts(@Field("contacts") String contacts, @Field("auto") boolean pIsAutoUpLoad);

  /**
   * Takes no arguments and posts an empty body.
   */
  @POST("go/user/accountInfo")
  Observable<ApiResponse<PhoneInfo>> getAccountInfo();

  /**
   * The caller's map supplies every form field; a null value in it makes Retrofit fail before
   * sending.
   */
  @FormUrlEncoded
  @POST("go/user/contact/list")
  Observable<ApiResponse<UserFriendsResponse>> getContactList(@FieldMap Map<String, String> param);

  /**
   * The primitive allowLocationPermission and memorySize are always present, while any null String
   * among the others is left out.
   */
  @FormUrlEncoded
  @POST("go/config/coldStart")
  Observable<ApiResponse<AppConfigResponse>> coldStart(@Field("mark") String mark,
                                                       @Field("manufacturer") String manufacturer,
                                                       @Field("startup") String startup,
                                                       @Field("channel") String pChannel,
                                                       @Field("original_channel") String pOriginalChannel,
                                                       @Field("third_platform_tokens") String pThirdPlatformTokens,
                                                       @Field("enable_push") String pEnablePush,
                                                       @Field("signature") String pSignature,
                                                       @Field("width") String pWidth,
                                                       @Field("height") String pHeight,
                                                       @Field("allowLocationPermission") boolean allow,
                                                       @Field("shumeng_id") String shumeng_id,
                                                       @Field("umid") String umid,
                                                       @Field("memorySize") long memorySize);

  /**
   * The primitive type is always sent, while a null country code or number is dropped.
   */
  @FormUrlEncoded
  @POST("go/user/requestMobileCode")
  Observable<ApiResponse<CommonResponse>> requestMobileCode(@Field("mobileCountryCode") String mobileCountryCode,
                                                            @Field("mobile") String mobileNumber,
                                                            @Field("type") int type);

  /**
   * Sends the same fields as coldStart minus allowLocationPermission and memorySize, and parses
   * the reply into ServerConfig rather than AppConfigResponse.
   */
  @FormUrlEncoded
  @POST("go/config/hotStart")
  Observable<ApiResponse<ServerConfig>> hotStart(@Field("mark") String mark,
                                                     @Field("manufacturer") String manufacturer,
                                                     @Field("startup") String startup,
                                                     @Field("channel") String channel,
                                                     @Field("original_channel") String originalChannel,
                                                     @Field("third_platform_tokens") String thirdPlatformTokens,
                                                     @Field("enable_push") String enablePush,
                                                     @Field("signature") String signature,
                                                     @Field("width") String width,
                                                     @Field("height") String height,
                                                     @Field("shumeng_id") String shumeng_id,
                                                     @Field("umid") String umid
  );
}
