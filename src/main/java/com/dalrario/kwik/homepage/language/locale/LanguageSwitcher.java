/*
 * Stores a newly chosen language in CachedLoginInfo, posts a FlagHolder carrying true or false on
 * the default EventBus, and sends the choice to the server through updateSettings. An upload that
 * fails, or is skipped because there is no network, sets the need-upload flag.
 * refreshLanguageIfNeeded later checks that flag and retries with the cached language id. A
 * successful response clears the flag.
 */
package com.dalrario.kwik.homepage.language.locale;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.holder.FlagHolder;
import com.dalrario.kwik.homepage.language.model.Language;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.NetworkUtil;

import java.util.Collections;

public final class LanguageSwitcher {
    public static void switchLanguage(Language language) {
        if (language == null) {
            return;
        }
        // Read before the setters below overwrite it, because the branch choice compares the new
        // code against the previous id.
        String oldLanguageId = CachedLoginInfo.getCurrentLanguageId();
        CachedLoginInfo.setCurrentLanguageId(language.code);
        CachedLoginInfo.setCurrentLanguageName(language.nativeName);
        // A first-time pick of English (no previous id) posts true without clearing anything or
        // calling the server. Reselecting the same code posts false and does nothing else.
        if (language == Language.ENGLISH && TextUtils.isEmpty(oldLanguageId)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(true));
        } else if (TextUtils.equals(language.code, oldLanguageId)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(false));
        } else {
            // A real change empties the saved UGC sound aggregate tabs and starts the asynchronous
            // settings update, then posts true at once without waiting for the request.
            clearCache();
            fetchLanguageFeeds(language.code);
            org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(true));
        }
    }

    private static void clearCache() {
        AppConfigStore.saveUgcSoundAggregateTabs(Collections.EMPTY_LIST);
    }

    @SuppressLint({"CheckResult"})
    private static void fetchLanguageFeeds(String thirdPartyId) {
        if (TextUtils.isEmpty(thirdPartyId)) {
            return;
        }
        // Network availability is checked once, up front; when it is missing, no request is made
        // and the upload is only marked pending.
        if (NetworkUtil.isNetworkAvailable()) ServiceRegistry.getApiService().updateSettings(thirdPartyId).map(new ResponseMapFunction<>()).subscribe(response -> {
            onFetchSuccess(response);
        }, throwable -> {
            onFetchError(throwable);
        }); else {
            CachedLoginInfo.setNeedUploadLanguage(true);
        }
    }

    private static void onFetchSuccess(CommonResponse response) {
        CachedLoginInfo.setNeedUploadLanguage(false);
    }

    private static void onFetchError(Throwable throwable) {
        CachedLoginInfo.setNeedUploadLanguage(true);
    }

    /**
     * Retries the settings upload for the cached language only when a previous attempt failed or
     * was skipped. An empty cached id returns early without touching the flag.
     */
    public static void refreshLanguageIfNeeded() {
        String thirdPartyId = CachedLoginInfo.getCurrentLanguageId();
        if (TextUtils.isEmpty(thirdPartyId)) {
            return;
        }
        if (CachedLoginInfo.isNeedUploadLanguage()) fetchLanguageFeeds(thirdPartyId);
    }
}
