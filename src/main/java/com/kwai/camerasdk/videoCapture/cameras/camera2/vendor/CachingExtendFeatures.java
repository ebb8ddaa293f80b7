package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import android.content.Context;

import com.kwai.camerasdk.utils.Resolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The vendor camera features (1 is OIS, 2 is EIS) of each camera and preview size. This build
 * carries no vendor camera extension to ask, so no camera lists any feature and
 * getSupportedFeatures answers null, which callers read as "none".
 */
public class CachingExtendFeatures {
    private final Context context;
    private final Map<String, ArrayList<Integer>> supportedFeatures = new HashMap<>();
    private final ArrayList<Integer> enabledFeatures = new ArrayList<>();

    public CachingExtendFeatures(Context context) {
        this.context = context;
    }

    public ArrayList<Integer> getSupportedFeatures(String cameraId, Resolution previewSize) {
        return supportedFeatures.get(cameraId + "/" + previewSize);
    }

    public void enableFeatures(ArrayList<Integer> features, boolean enabled) {
        enabledFeatures.removeAll(features);
        if (enabled) {
            enabledFeatures.addAll(features);
        }
    }
}
