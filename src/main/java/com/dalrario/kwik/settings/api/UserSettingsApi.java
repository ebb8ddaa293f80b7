/*
 * Declares the form-encoded POST calls for user settings, the block list and mobile verification
 * and rebinding. Each call returns an RxJava Observable of ApiResponse.
 * SettingsApiProvider.getUserSettings builds the shared instance.
 */
package com.dalrario.kwik.settings.api;

import com.dalrario.kwik.model.response.BlockedUserResponse;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserSettingsApi {

    /**
     * changeSetting sends value as an int, while changeOption below sends it as a string. Both
     * post key and value as form fields.
     */
    @FormUrlEncoded
    @POST("go/user/settings/changeSetting")
    Observable<ApiResponse<CommonResponse>> changeSetting(@Field("key") String key, @Field("value") int value);

    @FormUrlEncoded
    @POST("go/user/settings/changeOption")
    Observable<ApiResponse<CommonResponse>> changeOption(@Field("key") String key, @Field("value") String value);

    @FormUrlEncoded
    @POST("go/user/block/query")
    Observable<ApiResponse<BlockedUserResponse>> queryBlockList(@Field("pcursor") String pcursor);

    /**
     * Sends both the current and the new number, each with its own country code and verify code,
     * as six separate form fields.
     */
    @FormUrlEncoded
    @POST("go/user/rebind/mobile")
    Observable<ApiResponse<CommonResponse>> rebindMobile(@Field("mobileCountryCode") String mobileCountryCode, @Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("newMobileCountryCode") String newMobileCountryCode, @Field("newMobile") String newMobile, @Field("newVerifyCode") String newVerifyCode);

    /**
     * Unlike the calls above, the form fields here come from the caller's map, one field per
     * entry.
     */
    @FormUrlEncoded
    @POST("go/user/verify/mobile")
    Observable<ApiResponse<CommonResponse>> verifyMobile(@FieldMap Map<String, String> params);
}
