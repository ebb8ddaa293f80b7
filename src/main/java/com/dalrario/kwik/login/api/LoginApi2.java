/*
 * Retrofit interface for the login calls, which LoginApi.getLoginApi serves over the HTTPS route.
 */
package com.dalrario.kwik.login.api;

import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method sends its map as form-encoded POST fields. Each returns an Observable of ApiResponse
 * wrapping a LoginUserResponse, so callers choose fields and the endpoint path.
 */
public interface LoginApi2 {
  /**
   * 通过手机号重置。
   */
  @FormUrlEncoded
  @POST(value = "go/user/reset/mobile")
  Observable<ApiResponse<LoginUserResponse>> resetMobile(@FieldMap Map<String, String> params);

  /**
   * 旧版手机号登录。
   */
  @FormUrlEncoded
  @POST(value = "go/user/login/oldMobile")
  Observable<ApiResponse<LoginUserResponse>> loginWithOldMobile(@FieldMap Map<String, String> params);

  /**
   * 手机号登录。
   */
  @FormUrlEncoded
  @POST(value = "go/user/login/mobile")
  Observable<ApiResponse<LoginUserResponse>> loginWithMobile(@FieldMap Map<String, String> params);

  /**
   * 第三方平台登录。
   */
  @FormUrlEncoded
  @POST(value = "go/user/thirdPlatformLogin")
  Observable<ApiResponse<LoginUserResponse>> loginWithThirdParty(@FieldMap Map<String, String> params);
}
