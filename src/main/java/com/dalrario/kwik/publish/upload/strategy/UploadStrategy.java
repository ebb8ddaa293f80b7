/*
 * Common contract for uploaders: take a request and a progress listener, and return an Observable
 * of the wrapped API response.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartProgressListener;

import io.reactivex.Observable;

public interface UploadStrategy<REQUEST, RESPONSE> {
  Observable<ApiResponse<RESPONSE>> upload(REQUEST request, MultipartProgressListener progressListener);
}
