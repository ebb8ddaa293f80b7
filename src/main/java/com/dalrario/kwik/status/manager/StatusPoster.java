/*
 * Publishes a list of status codes in one request and reports the outcome on the main thread: a
 * success toast, or the error printed and passed to ErrorHandler.
 */
package com.dalrario.kwik.status.manager;

import android.annotation.SuppressLint;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.status.api.StatusApiProvider;
import com.dalrario.kwik.status.base.R;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;

import java.util.List;

public final class StatusPoster {
    @SuppressLint("CheckResult")
    public static void postStatuses(List<String> statuses) {
        StatusApiProvider.getApi()
                .publishStatuses(statuses)
                .observeOn(AppSchedulers.mainThread)
                .subscribe(StatusPoster::onPosted, StatusPoster::onPostError);
    }

    /**
     * The response body is not inspected; any successful emission shows the toast.
     */
    private static void onPosted(ApiResponse<CommonResponse> response) {
        showSuccess();
    }

    static void showSuccess() {
        ToastUtil.normal(R.string.post_success);
    }

    static void onPostError(Throwable e) {
        e.printStackTrace();
        ErrorHandler.handleError(e);
    }
}
