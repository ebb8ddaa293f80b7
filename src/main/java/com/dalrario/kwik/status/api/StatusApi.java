package com.dalrario.kwik.status.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.status.response.StatusItemsResponse;
import com.dalrario.kwik.status.response.StatusMapResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * checkExists and fetchByMd5 are keyed by md5 strings. deleteStatuses and publishStatuses take
 * status ids.
 */
public interface StatusApi {
    @e
    @o(a = "go/status/feed")
    k<ApiResponse<FeedResponse>> listFeed(@c(a = "pcursor") String cursor, @c(a = "count") int count);

    @e
    @o(a = "go/status/delete")
    k<ApiResponse<CommonResponse>> deleteStatuses(@c(a = "statusIdList") List<String> ids);

    @e
    @o(a = "go/status/publish")
    k<ApiResponse<CommonResponse>> publishStatuses(@c(a = "statusIdList") List<String> ids);

    @e
    @o(a = "go/status/exists")
    k<ApiResponse<StatusItemsResponse>> checkExists(@c(a = "md5List") List<String> md5List);

    @e
    @o(a = "go/status/getByMd5")
    k<ApiResponse<StatusMapResponse>> fetchByMd5(@c(a = "md5List") List<String> md5List);
}
