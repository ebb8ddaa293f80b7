package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.models.CameraStreamType;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;

/**
 * The settings one camera session opens with, taken by CameraControllerImpl from its capture
 * config at open time. Sessions read and update the fields directly.
 */
public class CameraSessionConfig {
    public boolean useFrontCamera;
    public int maxFps;
    public int minFps;
    public boolean videoStabilizationEnabled;
    public boolean recordingHint;
    public boolean zslRequested;
    public CameraStreamType streamType;
    public DaenerysCaptureStabilizationMode stabilizationMode;
    public boolean customFpsRange;
    public boolean hdrEnabled;
    public boolean hasFaces;
    public boolean smoothTimestamps;
    public int captureWidth;
    public int captureHeight;

    public CameraSessionConfig(boolean useFrontCamera, int maxFps, int minFps,
                               boolean videoStabilizationEnabled, boolean recordingHint, boolean zslRequested,
                               CameraStreamType streamType, DaenerysCaptureStabilizationMode stabilizationMode,
                               boolean customFpsRange, boolean hdrEnabled, boolean hasFaces) {
        this.useFrontCamera = useFrontCamera;
        this.maxFps = maxFps;
        this.minFps = minFps;
        this.videoStabilizationEnabled = videoStabilizationEnabled;
        this.recordingHint = recordingHint;
        this.zslRequested = zslRequested;
        this.streamType = streamType;
        this.stabilizationMode = stabilizationMode;
        this.customFpsRange = customFpsRange;
        this.hdrEnabled = hdrEnabled;
        this.hasFaces = hasFaces;
    }
}
