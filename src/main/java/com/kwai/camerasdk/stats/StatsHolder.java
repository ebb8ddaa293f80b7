package com.kwai.camerasdk.stats;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CameraCapability;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.StatusReport;

/**
 * Holds the camera's running statistics: the current camera settings, the preview sessions, the
 * failures and the last capability and capture reports, for whoever reads them.
 */
public class StatsHolder {
    private static final String TAG = "StatsHolder";

    private boolean frontCamera;
    private int cameraApiVersion;
    private boolean recordingHint;
    private boolean enableHdr;
    private DaenerysCaptureStabilizationType videoStabilizationType;
    private int previewCount;
    private boolean previewing;
    private int functionFailures;
    private int openCameraError;
    private CameraCapability capability;
    private StatusReport lastCaptureImageReport;

    public synchronized void switchCamera(boolean useFrontCamera) {
        this.frontCamera = useFrontCamera;
    }

    public synchronized void setCameraApiVersion(int cameraApiVersion) {
        this.cameraApiVersion = cameraApiVersion;
    }

    public synchronized void setRecordingHint(boolean recordingHint) {
        this.recordingHint = recordingHint;
    }

    public synchronized void setEnableHdr(boolean enableHdr) {
        this.enableHdr = enableHdr;
    }

    public synchronized void setVideoStabilizationType(DaenerysCaptureStabilizationType type) {
        this.videoStabilizationType = type;
    }

    public synchronized void startPreview() {
        if (!previewing) {
            previewing = true;
            previewCount++;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized void onOpenCameraFailed(int errorCode) {
        Log.e(TAG, "open camera failed: " + errorCode);
        this.openCameraError = errorCode;
        this.previewing = false;
    }

    public synchronized void reportCameraFunctionFailed(ErrorCode errorCode, int extra) {
        Log.e(TAG, "camera function failed: " + errorCode + " " + extra);
        functionFailures++;
    }

    public synchronized void reportCameraCapability(CameraCapability capability) {
        this.capability = capability;
    }

    public synchronized void captureImageFinish(StatusReport report) {
        this.lastCaptureImageReport = report;
    }
}
