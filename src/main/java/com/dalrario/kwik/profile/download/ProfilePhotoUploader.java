/*
 * Receives the picked avatar file from AvatarPicker and uploads it as a multipart request while a
 * loading dialog is shown, then updates the signed-in user's head URLs from the response. A
 * successful upload posts an AvatarUpdatedEvent carrying the file and shows a toast; failures are
 * logged, reported and handed to ErrorHandler inside uploadProfile.
 */
package com.dalrario.kwik.profile.download;

import android.annotation.SuppressLint;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.event.AvatarUpdatedEvent;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.edit.log.EditAnalytics;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.AvatarPicker;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.ReportUtil;

import io.reactivex.Observable;

import java.io.File;

public class ProfilePhotoUploader implements AvatarPicker.AvatarPickCallback {

    @Override
    @SuppressLint("CheckResult")
    public void onReady(File file) {
        RxLoadingTransformer.LoadingOptions config = new RxLoadingTransformer.LoadingOptions(Activities.getCurrentActivity()).setMessageResId(R.string.uploading);
        // fromCallable defers the upload until subscription, and subscribeOn moves that work to
        // the networking scheduler; the returned Disposable is not kept.
        Observable.fromCallable(() -> uploadProfile(file)).compose(new RxLoadingTransformer<>(config))
                .subscribeOn(RetrofitSchedulers.NETWORKING).subscribe(result -> onUploadFinished(file, result));
    }

    /**
     * Blocks on the request's first response, so it must run off the main thread. Every throwable,
     * including one from a missing body or user, is caught and turned into false.
     */
    private static Boolean uploadProfile(File file) {
        try {
            EditAnalytics.logPageResult(1);
            UserInfo userInfo = (UserInfo) ((ApiResponse) ServiceRegistry.getApiService().modifyUserMultipart(MultipartBuilder.createPlainFilePart("file", file)).blockingFirst()).body();
            // Local user state is changed inside the try, so an error while saving it also counts
            // as a failed upload.
            Me.getInstance().setDefaultHead(false);
            Me.getInstance().edit().setHeadUrl(userInfo.mHeadUrl).setHeadUrls(GsonHolder.JsonDataParser.toJson(userInfo.mHeadUrls)).commit();
            EditAnalytics.logPageResult(7);
            ReportUtil.report(0, 1);
            return Boolean.valueOf(true);
        } catch (Throwable th) {
            EditAnalytics.logPageResult(8);
            LegacyLog.logError("updateprofile", th);
            ErrorHandler.handleError(th);
            return Boolean.valueOf(false);
        }
    }

    private static void onUploadFinished(File file, Boolean bool) {
        // Only a true result posts the event and toast; failures were already shown by
        // ErrorHandler.
        if (bool.booleanValue()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(AvatarUpdatedEvent.create(file));
            ToastUtil.normal(com.dalrario.kwik.R.string.upload_sucess, new Object[0]);
        }
    }
}
