/*
 * Declares the Retrofit call that posts device screen, memory, CPU, storage and frame-write timing
 * to the codec endpoint and returns the encode configuration the server answers with.
 */
package com.dalrario.kwik.record.api;

import com.dalrario.kwik.model.response.EncodeConfigResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CodecApi {
    @FormUrlEncoded
    @POST("go/codec/android")
    Observable<ApiResponse<EncodeConfigResponse>> reportCodecInfo(@Field("screenWidthPixels") int screenWidthPixels, @Field("screenHeightPixels") int screenHeightPixels, @Field("sdkVersion") int sdkVersion, @Field("memoryTotalSize") long memoryTotalSize, @Field("memoryAvailableSize") long memoryAvailableSize, @Field("cpuCoreCount") int cpuCoreCount, @Field("cpuFrequency") int cpuFrequency, @Field("romTotalSize") long romTotalSize, @Field("romAvailableSize") long romAvailableSize, @Field("writeFrameTimeOf720p") long writeFrameTimeOf720p);
}
