package com.dalrario.kwik.message.api;

import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.e;
import retrofit2.b.o;

public interface MessageProfileApi {
    @e
    @o(a = "go/user/profile/list")
    k<ApiResponse<ProfileListResponse>> fetchProfiles(@retrofit2.b.c(a = "userIds") String userIds);
}
