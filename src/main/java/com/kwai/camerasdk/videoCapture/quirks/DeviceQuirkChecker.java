/*
 * Reports whether the running device is in a list of entries written as
 * brand-or-manufacturer(model). Matching ignores case: the text before the first '(' may equal
 * Build.BRAND or Build.MANUFACTURER, and the text up to the first ')' must equal Build.MODEL.
 * Entries without both brackets in that order are skipped. A null list or a null build field
 * returns false.
 */
package com.kwai.camerasdk.videoCapture.quirks;

public class DeviceQuirkChecker {
    public static boolean isDeviceListed(String[] devices) {
        if (devices == null) {
            return false;
        }

        final String brand = android.os.Build.BRAND; // 设备品牌
        final String deviceManufacturer = android.os.Build.MANUFACTURER; // 制造厂商
        final String model = android.os.Build.MODEL; // 设备型号

        if (brand == null || model == null || deviceManufacturer == null) {
            return false;
        }

        // 每一项的格式为 品牌或厂商(型号)
        for (String d : devices) {
            int p0 = d.indexOf('(');
            int p1 = d.indexOf(')');
            if (p0 < 0 || p1 < 0 || p0 >= p1) {
                continue;
            }

            String device = d.substring(0, p0);
            String deviceModel = d.substring(p0 + 1, p1);
            if ((brand.compareToIgnoreCase(device) == 0 || deviceManufacturer.compareToIgnoreCase(device) == 0) &&
                    model.compareToIgnoreCase(deviceModel) == 0) {
                // device matches.
                return true;
            }
        }

        return false;
    }
}
