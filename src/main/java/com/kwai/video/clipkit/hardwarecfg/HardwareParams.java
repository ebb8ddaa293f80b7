package com.kwai.video.clipkit.hardwarecfg;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The device figures sent with every request of the SDKs, so that the server can pick the
 * hardware codec config for this model.
 */
public class HardwareParams {
    private HardwareParams() {
    }

    /**
     * @return a new map each call, e.g. {mod=Google(Pixel 6), sys=ANDROID_13, board=oriole,
     * hardware=oriole}
     */
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mod", Build.MANUFACTURER + "(" + Build.MODEL + ")");
        params.put("sys", "ANDROID_" + Build.VERSION.RELEASE);
        params.put("board", Build.BOARD);
        params.put("hardware", Build.HARDWARE);
        return params;
    }
}
