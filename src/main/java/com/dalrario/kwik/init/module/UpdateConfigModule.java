package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.response.ContactsUploadResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RetrofitSchedulers;

import io.reactivex.internal.functions.Functions;

public class UpdateConfigModule extends InitModule {

    @Override
    public void onAppLaunch() {
        super.onAppLaunch();
        runWithWatchDog(() -> fetchConfigDeferred());
    }

    private void fetchConfigDeferred() {
        fetchConfig();
    }

    /**
     * The config response is saved in doOnNext, before observeOn, so saving runs on the thread
     * that emits the response. Errors are only printed.
     */
    @SuppressLint("CheckResult")
    void fetchConfig() {
        ServiceRegistry
                .getApiService()
                .getGlobalConfig("android.json")
                .map(new ResponseMapFunction<>())
                .doOnNext(response -> saveConfig(response))
                .observeOn(RetrofitSchedulers.MAIN)
                .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }

    private static void saveConfig(ContactsUploadResponse response) {
        AppConfigStore.saveContactsUploadConfig(response);
    }
}
