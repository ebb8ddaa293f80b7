package com.dalrario.kwik.settings.api;

import com.dalrario.kwik.model.response.BlockedUserResponse;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import java.util.Map;

import retrofit2.b.c;
import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;

public interface UserSettingsApi {

    @e
    @o(a = "go/user/settings/changeSetting")
    k<ApiResponse<CommonResponse>> changeSetting(@c(a = "key") String key, @c(a = "value") int value);

    @e
    @o(a = "go/user/settings/changeOption")
    k<ApiResponse<CommonResponse>> changeOption(@c(a = "key") String key, @c(a = "value") String value);

    @e
    @o(a = "go/user/block/query")
    k<ApiResponse<BlockedUserResponse>> queryBlockList(@c(a = "pcursor") String pcursor);

    @e
    @o(a = "go/user/rebind/mobile")
    k<ApiResponse<CommonResponse>> rebindMobile(@c(a = "mobileCountryCode") String mobileCountryCode, @c(a = "mobile") String mobile, @c(a = "verifyCode") String verifyCode, @c(a = "newMobileCountryCode") String newMobileCountryCode, @c(a = "newMobile") String newMobile, @c(a = "newVerifyCode") String newVerifyCode);

    @e
    @o(a = "go/user/verify/mobile")
    k<ApiResponse<CommonResponse>> verifyMobile(@d Map<String, String> params);
}
