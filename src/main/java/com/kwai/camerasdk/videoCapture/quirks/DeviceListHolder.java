/*
 * Static array of brand-or-manufacturer(model) strings in the format DeviceQuirkChecker parses.
 */
package com.kwai.camerasdk.videoCapture.quirks;

public class DeviceListHolder {
    public static final String[] deviceList =
            new String[] {
            };
}
