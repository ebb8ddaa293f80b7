package com.dalrario.kwik.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ContactsUploader;
import com.dalrario.retrofit.function.ResponseMapFunction;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Uploads the address book in the background, the same way the web bridge does, at most once per
 * configured interval and only for the percentage of users the server picks.
 */
public final class UploadContactsService {
    private static final Random random = new Random();

    private UploadContactsService() {
    }

    /**
     * Does nothing without the contacts permission, before the server has sent an interval, or
     * while the last upload is more recent than that interval.
     */
    public static void start() {
        if (ContextCompat.checkSelfPermission(Activities.getAppContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        long interval = AppConfigStore.getUploadContactsInterval();
        if (interval < 0 || System.currentTimeMillis() - CachedLoginInfo.getLastUploadContactsTime() < interval) {
            return;
        }
        if (random.nextFloat() * 100 >= AppConfigStore.getUploadContactsPercentage()) {
            return;
        }
        ContactsUploader.readContacts(null, false)
                .map(phones -> Base64.encodeToString(phones.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .flatMap(encoded -> ServiceRegistry.getHttpsService().uploadContacts(encoded, true))
                .map(new ResponseMapFunction<>())
                .subscribe(response -> CachedLoginInfo.setLastUploadContactsTime(System.currentTimeMillis()),
                        Throwable::printStackTrace);
    }
}
