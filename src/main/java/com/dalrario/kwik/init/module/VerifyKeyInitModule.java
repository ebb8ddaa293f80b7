package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dalrario.kwik.app.activity.ActivityResultListener;
import com.dalrario.kwik.init.InitModule;

import io.reactivex.internal.functions.Functions;

public class VerifyKeyInitModule extends InitModule {

    @SuppressLint("CheckResult")
    @Override
    public void onFirstActivityCreated(Activity activity) {
        super.onFirstActivityCreated(activity);
        // Runs once, when the first activity is created. Errors from verify are only printed.
        runWithWatchDog(() -> verifyKey());
    }

    private static void verifyKey() {
        ActivityResultListener.verify().subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }
}
