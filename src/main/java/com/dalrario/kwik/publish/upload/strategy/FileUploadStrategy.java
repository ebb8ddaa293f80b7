/*
 * Uploads a task's main file by one of three paths, chosen by the callback's upload type: a direct
 * multipart request, the KSUploader SDK, or a listener registered with UploadManager2. The last
 * two paths then report the uploaded result through publishPipeline and log its duration. upload
 * wraps the chosen path in a RetryPolicy and records the retry count on the task. If an error
 * remains, a non-direct type is switched to direct and uploaded again, and a failed direct upload
 * goes to the wrapped strategy only when chunked upload is allowed for the file size. The task's
 * closeReason, closeCode and resultUrl are set before PipelineUploadStats reads the task.
 */
package com.dalrario.kwik.publish.upload.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.ks.ksuploader.KSUploaderCloseReason;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.response.AppConfigResponse.RickonConfig;
import com.dalrario.kwik.publish.UploadManager2;
import com.dalrario.kwik.publish.upload.UploadFileKeys;
import com.dalrario.kwik.publish.upload.TokenFetcher;
import com.dalrario.kwik.publish.upload.RetryPolicy;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadServices;
import com.dalrario.kwik.publish.upload.b.PipelineUploadStats;
import com.dalrario.kwik.publish.upload.params.UploadParamsBuilder;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.Ref;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;

public class FileUploadStrategy implements UploadStrategy<UploadTask, UploadResponse> {
    /**
     * Strategy used only when a direct upload fails and isChunkedUploadAllowed holds for the file
     * length.
     */
    private final UploadStrategy fallback;

    public FileUploadStrategy(UploadStrategy fallbackStrategy) {
        this.fallback = fallbackStrategy;
    }

    /**
     * Segmenting must be on and the length strictly above the threshold; then either no mobile
     * connection or segmenting allowed on mobile data. A length equal to the threshold returns
     * false.
     */
    static boolean isChunkedUploadAllowed(long length) {
        if (AppConfigStore.isSegmentOn() && length > AppConfigStore.getPartFileUploadThreshold()) {
            if (!NetworkUtils.isMobileConnected() || AppConfigStore.isDataNetworkSegmentOn()) {
                return true;
            }
        }

        return false;
    }

    private Observable<ApiResponse<UploadResponse>> uploadByType(UploadTask info, MultipartProgressListener listener) {
        int type = info.callback.mUploadType;
        // Type 0 is the direct request and 1 the SDK path; any other value, negatives included,
        // takes the UploadManager2 path.
        switch (type) {
            case 0:
                return uploadDirect(info, listener);

            case 1:
                return uploadViaSdk(info, listener);

            default:
                return uploadViaNetwork(info, listener);
        }
    }

    private Observable<ApiResponse<UploadResponse>> uploadDirect(UploadTask info, MultipartProgressListener listener) {
        return UploadServices.getUploadApi()
                .uploadVideo(MultipartBuilder.toPartMap(UploadParamsBuilder.buildParams(info)),
                        MultipartBuilder.createFilePart("file", new File(info.callback.mFilePath), listener),
                        UploadFileKeys.buildFileKey(info))
                .observeOn(KwaiSchedulers.MAIN);
    }

    private Observable<ApiResponse<UploadResponse>> uploadViaSdk(UploadTask info, MultipartProgressListener listener) {
        return Observable
                // 启动上传
                .<String>create(emitter -> startSdkUpload(info, listener, emitter))

                // 获取上传结果并上报
                .flatMap(uploadId -> trackSdkUpload(info, uploadId));
    }

    private void startSdkUpload(UploadTask info, MultipartProgressListener listener, ObservableEmitter<String> emitter) throws Exception {
        final com.ks.ksuploader.KSUploader uploader =
                new com.ks.ksuploader.KSUploader(Activities.getAppContext(), new TokenFetcher(info.path, false));
        RickonConfig rickonConfig = AppConfigStore.getRickonConfig();
        // The remote config is applied only when it exists and is non-empty; otherwise setConfig
        // is not called.
        if (rickonConfig != null && !TextUtils.isEmpty(rickonConfig.mConfig)) {
            uploader.setConfig(rickonConfig.mConfig);
        }
        uploader.setEventListener(new com.ks.ksuploader.UploadEventListener() {
            @Override
            public void onProgress(double uploadProgress, int uploadSpeed) {
                // Progress is scaled to parts of 1000, so 0.25 is reported as 250 of 1000; the
                // cast truncates, so 0.9999 gives 999.
                listener.onProgress((int) (uploadProgress * 1000), 1000, null);
            }

            @Override
            public void onFinished(KSUploaderCloseReason closeReason, long closeCode, String uploadedUrl, String traceId,
                          String token, long uploadFinishTime) {
                try {
                    // The close result is stored on the task before logging, so logPipelineStatus
                    // sees this attempt's reason, code and URL.
                    info.closeReason = closeReason;
                    info.closeCode = closeCode;
                    info.resultUrl = uploadedUrl;
                    PipelineUploadStats.logPipelineStatus(info, false);

                    // Only the success reason emits, and the uploaded URL becomes the id passed to
                    // trackSdkUpload. Every other reason becomes an error that RetryPolicy may
                    // retry.
                    if (closeReason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
                        emitter.onNext(uploadedUrl);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception("upload fail. reason: " + closeReason));
                    }
                } finally {
                    // The finally block schedules release on the ASYNC scheduler even if an
                    // emitter call throws, rather than releasing inside the uploader's own
                    // callback.
                    KwaiSchedulers.ASYNC.scheduleDirect(uploader::release);
                }
            }
        });
        uploader.startUpload(info.callback.mFilePath, String.valueOf(info.taskId), false);
    }

    private static ObservableSource trackSdkUpload(UploadTask info, String uploadId) {
        String host = Uri.parse(ServiceRegistry.getRouter().getHost(RouterType.API)).getHost();
        // The start time is taken when flatMap builds this call after the file upload has
        // finished, so the logged duration covers only the publishPipeline request.
        long startTime = System.currentTimeMillis();
        String extra = UploadFileKeys.buildFileKey(info);
        return UploadServices.getUploadApi().publishPipeline(UploadParamsBuilder.buildParams(info), uploadId, extra)
                .doOnNext(response -> reportSdkSuccess(startTime, info, host, response))
                .doOnError(error -> reportSdkError(startTime, info, host, error));
    }

    private static void reportSdkSuccess(long startTime, UploadTask info, String host, ApiResponse<?> response) {
        long duration = System.currentTimeMillis() - startTime;
        // The duration is fixed before the log is scheduled on ASYNC, so any queue delay is not
        // counted.
        KwaiSchedulers.ASYNC.scheduleDirect(() -> logSdkSuccess(info, host, duration));
    }

    private static void logSdkSuccess(UploadTask info, String host, long duration) {
        PipelineUploadStats.logPublishFile(info, host, duration, true, null);
    }

    private static void reportSdkError(long startTime, UploadTask info, String host, Throwable error) {
        long duration = System.currentTimeMillis() - startTime;
        KwaiSchedulers.ASYNC.scheduleDirect(() -> logSdkError(info, host, duration, error));
    }

    private static void logSdkError(UploadTask info, String host, long duration, Throwable error) {
        PipelineUploadStats.logPublishFile(info, host, duration, false, error);
    }

    private Observable<ApiResponse<UploadResponse>> uploadViaNetwork(UploadTask info, MultipartProgressListener listener) {
        return Observable
                // 启动上传
                .<String>create(emitter -> startNetworkUpload(info, listener, emitter))

                // 获取上传结果并上报
                .flatMap(uploadId -> trackNetworkUpload(info, uploadId));
    }

    private void startNetworkUpload(UploadTask info, MultipartProgressListener listener, ObservableEmitter<String> emitter) {
        // Nothing is started here. The listener is registered under the task id, and the stream
        // emits only when UploadManager2 later calls onFinished for that id.
        UploadManager2.getInstance().addListener(info.taskId, new com.ks.ksuploader.UploadEventListener() {
            @Override
            public void onProgress(double uploadProgress, int uploadSpeed) {
                listener.onProgress((int) (uploadProgress * 1000), 1000, null);
            }

            @Override
            public void onFinished(KSUploaderCloseReason closeReason, long closeCode, String uploadedUrl, String traceId,
                          String token, long uploadFinishTime) {
                info.closeReason = closeReason;
                info.closeCode = closeCode;
                info.resultUrl = uploadedUrl;
                // The true flag separates this path from the SDK path, which logs the same status
                // with false.
                PipelineUploadStats.logPipelineStatus(info, true);

                if (closeReason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
                    emitter.onNext(uploadedUrl);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("upload fail. reason: " + closeReason));
                }
            }
        });
    }

    private static ObservableSource trackNetworkUpload(UploadTask info, String uploadId) {
        String host = Uri.parse(ServiceRegistry.getRouter().getHost(RouterType.API)).getHost();
        long startTime = System.currentTimeMillis();
        String extra = UploadFileKeys.buildFileKey(info);
        return UploadServices.getUploadApi().publishPipeline(UploadParamsBuilder.buildParams(info), uploadId, extra)
                .doOnNext(response -> reportNetworkSuccess(startTime, info, host, response))
                .doOnError(error -> reportNetworkError(startTime, info, host, error));
    }

    private static void reportNetworkSuccess(long startTime, UploadTask info, String host, ApiResponse<?> response) {
        long duration = System.currentTimeMillis() - startTime;
        KwaiSchedulers.ASYNC.scheduleDirect(() -> logNetworkSuccess(info, host, duration));
    }

    private static void logNetworkSuccess(UploadTask info, String host, long duration) {
        PipelineUploadStats.logPublishFile(info, host, duration, true, null);
    }

    private static void reportNetworkError(long startTime, UploadTask info, String host, Throwable error) {
        long duration = System.currentTimeMillis() - startTime;
        KwaiSchedulers.ASYNC.scheduleDirect(() -> logNetworkError(info, host, duration, error));
    }

    private static void logNetworkError(UploadTask info, String host, long duration, Throwable error) {
        PipelineUploadStats.logPublishFile(info, host, duration, false, error);
    }

    /**
     * Retries run before fallback, so fallback sees only the error left after RetryPolicy gives
     * up.
     */
    @Override
    public Observable<ApiResponse<UploadResponse>> upload(UploadTask info, MultipartProgressListener listener) {
        // The policy sits in a Ref so that the callback below reads the same instance whose
        // retries retryWhen counts.
        Ref<RetryPolicy> retryRecord = new Ref<>();
        retryRecord.value = new RetryPolicy();

        // Runs once on final success or final error, storing the retry count in fileResult for
        // direct uploads and in segmentResult otherwise.
        Runnable cancelCallback = () -> setUploadResult(info, retryRecord);

        // doOnNext sits after retryWhen, so the count is recorded once, for the attempt that
        // finally succeeded.
        return uploadByType(info, listener)
                .retryWhen(retryRecord.value)
                .doOnNext(response -> runRetryCallback(cancelCallback, response))
                .onErrorResumeNext(error -> {
                    return fallbackUpload(cancelCallback, info, listener, error);
                })
                .doFinally(() -> releaseUpload(info));
    }

    private static void setUploadResult(UploadTask info, Ref<RetryPolicy> retryRecord) {
        // The type is read when this runs, not when upload started. fallbackUpload runs it before
        // switching the type, so a failed SDK upload with 2 retries records 2 in segmentResult,
        // and the direct retry then records into fileResult.
        if (info.callback.mUploadType == 0) {
            info.fileResult = retryRecord.value.getRetryCount();
        } else {
            info.segmentResult = retryRecord.value.getRetryCount();
        }
    }

    private static void runRetryCallback(Runnable cancelCallback, ApiResponse<UploadResponse> response) {
        cancelCallback.run();
    }

    private ObservableSource fallbackUpload(Runnable cancelCallback, UploadTask info, MultipartProgressListener listener, Throwable error) {
        // The retry count is recorded before any branch, since each branch either ends or replaces
        // this stream.
        cancelCallback.run();

        // these error codes end the upload without any fallback
        if (error instanceof KwaiException) {
            int errorCode = ((KwaiException) error).getErrorCode();
            // Errors with code 9001 or 209 fail at once, skipping both the direct retry and the
            // wrapped strategy.
            if (errorCode == 9001
                    || errorCode == 209) {
                return Observable.error(error);
            }
        }

        // fallback to direct upload
        if (info.callback.mUploadType != 0) {
            // Setting type 0 before calling upload makes the nested call take the direct path with
            // a fresh RetryPolicy. Because the type is now 0, that call's own failure skips this
            // branch and cannot loop here again.
            info.callback.mUploadType = 0;
            info.usedFallback = true;
            return upload(info, listener);
        }

        // Reached only for a failed direct upload, with the file length read at this point.
        if (isChunkedUploadAllowed(new File(info.callback.mFilePath).length())) {
            return fallback.upload(info, listener);
        }

        return Observable.error(error);
    }

    private static void releaseUpload(UploadTask info) {
        // Runs in doFinally for each upload call, the nested fallback call included, so the task
        // id's result is cleared on completion, error or disposal.
        UploadManager2.getInstance().clearResult(info.taskId);
    }
}
