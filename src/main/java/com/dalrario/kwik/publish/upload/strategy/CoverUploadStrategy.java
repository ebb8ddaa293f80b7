/*
 * Uploads a task's cover image first, then hands the same task and listener to the wrapped
 * strategy for the main upload. The cover request retries under RetryPolicy and delivers on the
 * main scheduler. Its final outcome is logged to CoverUploadStats. On success the returned cover
 * key is written into the task before delegating; if the cover still fails after retries, the
 * wrapped strategy is never called.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.dalrario.kwik.publish.upload.RetryPolicy;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadServices;
import com.dalrario.kwik.publish.upload.b.CoverUploadStats;
import com.dalrario.kwik.publish.upload.model.CoverUploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.rx.RxCallbacks;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;

import retrofit2.HttpException;
import retrofit2.Response;

public class CoverUploadStrategy implements UploadStrategy<UploadTask, UploadResponse> {
    private final UploadStrategy fallback;

    public CoverUploadStrategy(UploadStrategy fallbackStrategy) {
        this.fallback = fallbackStrategy;
    }

    @Override
    public Observable<ApiResponse<UploadResponse>> upload(UploadTask info, MultipartProgressListener listener) {
        CoverUploadStats.logUploadStart(info);

        // The stats hooks sit after retryWhen inside uploadCover, so only the final success or the
        // error left after retries is logged, not each attempt.
        return uploadCover(info)
                .doOnNext(RxCallbacks.wrap(response -> reportSuccess(info, response)))
                .doOnError(RxCallbacks.wrap(error -> reportFailure(info, error)))
                .flatMap(response -> continueWithCover(info, listener, response));
    }

    private static void reportSuccess(UploadTask info, ApiResponse<?> response) {
        CoverUploadStats.logUploadSuccess(response.raw().request().url().host(),
                UrlUtils.getHostAddress2(response.raw().request().url().url().toString()), response.raw().sentRequestAtMillis(),
                info);
    }

    private static void reportFailure(UploadTask info, Throwable error) {
        // Only HTTP errors are logged, because the host, address and send time come from the raw
        // response; other errors produce no failure record.
        if (error instanceof HttpException) {
            Response<?> response = ((HttpException) error).response();
            CoverUploadStats.logUploadFailure(response.raw().request().url().host(),
                    UrlUtils.getHostAddress2(response.raw().request().url().url().toString()),
                    response.raw().sentRequestAtMillis(), info, error);
        }
    }

    private ObservableSource continueWithCover(UploadTask info, MultipartProgressListener listener, ApiResponse<CoverUploadResponse> coverKeyResponse) {
        // The cover key must be stored in serverHost before delegating, so that the wrapped
        // strategy's upload sees it on the task.
        info.serverHost = coverKeyResponse.body().mCoverKey;

        return fallback.upload(info, listener);
    }

    private Observable<ApiResponse<CoverUploadResponse>> uploadCover(UploadTask info) {
        return UploadServices.getUploadApi()
                .uploadCover(MultipartBuilder.createPlainFilePart("cover", new File(info.callback.mCoverFilePath)))
                .observeOn(KwaiSchedulers.MAIN)
                .retryWhen(new RetryPolicy());
    }
}
