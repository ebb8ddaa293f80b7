/*
 * Supplies camera setup values: the Android context, logging and preview switches, app version,
 * device identity, cache path and camera API version.
 */
package com.dalrario.kwik.camerasdk;

import android.content.Context;

import com.kwai.camerasdk.models.CameraApiVersion;

public interface CameraConfig {
    Context getContext();

    boolean isLogEnabled();

    String getAppVersion();

    String getDeviceId();

    String getDeviceModel();

    String getCachePath();

    boolean isPreviewEnabled();

    CameraApiVersion getApiVersion();
}
