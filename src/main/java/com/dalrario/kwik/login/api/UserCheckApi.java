package com.dalrario.kwik.login.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.NameChangeResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户名、手机号及验证码的校验接口。
 */
public interface UserCheckApi {

  /**
   * 检查用户名。
   *
   * @param nickName 用户名
   */
  @FormUrlEncoded
  @POST(value = "go/user/check/userName")
  Observable<ApiResponse<NameChangeResponse>> checkUserName(@Field(value = "userName") final String nickName);

  /**
   * 检查手机号。
   *
   * @param countryCode 国家/地区编号
   * @param mobile     手机号
   * @param mobileCode 验证码
   * @param type       业务类型
   */
  @FormUrlEncoded
  @POST(value = "go/user/check/mobile")
  Observable<ApiResponse<CommonResponse>> checkMobile(
      @Field(value = "mobileCountryCode") final String countryCode,
      @Field(value = "mobile") final String mobile,
      @Field(value = "mobileCode") final String mobileCode,
      @Field(value = "bizType") final int type);

  /**
   * 检查验证码是否正确。
   *
   * @param countryCode 国家/地区编号
   * @param mobile     手机号
   * @param mobileCode 验证码
   * @param type       业务类型
   */
  @FormUrlEncoded
  @POST(value = "go/user/check/mobileCode")
  Observable<ApiResponse<CommonResponse>> checkMobileCode(
      @Field(value = "mobileCountryCode") final String countryCode,
      @Field(value = "mobile") final String mobile,
      @Field(value = "mobileCode") final String mobileCode,
      @Field(value = "bizType") final int type);
}
