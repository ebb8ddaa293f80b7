package com.dalrario.kwik.settings.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import java.util.Map;

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b.x;

public interface AccountBindApi {

    @o(a = "go/user/bind/mobile")
    @e
    k<ApiResponse<CommonResponse>> bindMobile(@d Map<String, String> map);

    @f
    k<ApiResponse<CommonResponse>> fetchByUrl(@x String url, @t(a = "product") String productTag);

    @o(a = "go/user/bind/verify")
    @e
    k<ApiResponse<CommonResponse>> verifyBind(@d Map<String, String> map);

    @o(a = "go/user/verifyTrustDevice")
    @e
    k<ApiResponse<LoginUserResponse>> verifyTrustDevice(@d Map<String, String> map);
}
