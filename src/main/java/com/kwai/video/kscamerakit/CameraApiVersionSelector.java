/*
 * Keeps the CameraKit API only when the device OS version reaches minVersion, and otherwise falls
 * back to kAndroidCameraAuto; any other requested version passes through unchanged.
 */
package com.kwai.video.kscamerakit;

import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.video.kscamerakit.utils.DeviceUtils;

public class CameraApiVersionSelector {
    private static String minVersion = "10.0.0.161";

    public static CameraApiVersion resolveApiVersion(CameraApiVersion version) {
        if (version != CameraApiVersion.kAndroidCameraKit) {
            return version;
        }
        String osVersion = DeviceUtils.getOsVersion();
        int nameEndIndex = osVersion.indexOf(" ");
        int versionEndIndex = osVersion.indexOf("(");
        if (nameEndIndex <= 0 || versionEndIndex <= 0 || versionEndIndex < nameEndIndex) {
            return CameraApiVersion.kAndroidCameraAuto;
        }
        if (compareVersions(osVersion.substring(nameEndIndex + 1, versionEndIndex), minVersion) >= 0) {
            return version;
        }
        return CameraApiVersion.kAndroidCameraAuto;
    }

    private static int compareVersions(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return -1;
        }
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int minLen = Math.min(parts1.length, parts2.length);
        int diff = 0;
        // Within each dot part, a longer part is greater, and parts of equal length compare in
        // plain string order, so "99" ranks below "161". If all shared parts match, the version
        // with more parts wins.
        for (int i = 0; i < minLen && (diff = parts1[i].length() - parts2[i].length()) == 0 && (diff = parts1[i].compareTo(parts2[i])) == 0; i++) {
        }
        if (diff == 0) {
            return parts1.length - parts2.length;
        }
        return diff;
    }
}
