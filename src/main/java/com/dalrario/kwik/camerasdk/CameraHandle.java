package com.dalrario.kwik.camerasdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.dalrario.kwik.camerasdk.a.EffectController;
import com.dalrario.kwik.camerasdk.a.MagicEffectController;
import com.dalrario.kwik.camerasdk.b.VideoClip;
import com.dalrario.kwik.camerasdk.recorder.RecorderListener;
import com.kwai.camerasdk.mediarecorder.Recorder;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.PreviewCaptureCallback;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.video.kscamerakit.CameraKit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A record screen's hold on the camera sdk's controller: its state and flash, the photos taken
 * through it and the listeners of the recording. Without a controller the camera is closed.
 * Recording goes by segments: each start records one clip through the recorder until pause, and
 * the clips kept so far make up the video. Without a recorder nothing can be recorded.
 */
public class CameraHandle {
    private final Activity activity;
    private final CameraController controller;
    private final Recorder recorder;
    private final EffectController effectController;
    private String sessionId = UUID.randomUUID().toString();
    private final List<RecorderListener> frameListeners = new CopyOnWriteArrayList<>();
    private final List<CameraListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<CameraController.CaptureInfo> capturedPhotos = new ArrayList<>();
    private final List<VideoClip> segments = new ArrayList<>();
    private VideoSurfaceView surfaceView;
    private PreviewConfig previewConfig;
    private DebugInfoListener debugInfoListener;
    private StatsCallback qosListener;
    private boolean opened;
    private boolean recording;

    /**
     * Hands the host's camera settings to the sdk, once per process.
     */
    public static void init(CameraConfig host) {
        CameraSdk.getInstance().setConfig(host);
    }

    public CameraHandle(Activity activity, CameraController controller) {
        this(activity, controller, null);
    }

    public CameraHandle(Activity activity, CameraController controller, Recorder recorder) {
        this.activity = activity;
        this.controller = controller;
        this.recorder = recorder;
        // Without the face-magic engine the effect commands are dropped.
        this.effectController = new MagicEffectController(activity, null, null, null);
    }

    /**
     * The controller gives no preview transform, so the stats that need one are skipped.
     */
    public Transform getTransform() {
        return null;
    }

    public String getEncodeType() {
        return CameraKit.getInstance().getConfig().isHardwareEncodeEnabled() ? "hardware" : "software";
    }

    public boolean isFrontCamera() {
        return controller != null && controller.isFrontCamera();
    }

    public void addFrameListener(RecorderListener listener) {
        frameListeners.add(listener);
    }

    public boolean isCapturing() {
        return controller != null && controller.getState() == CameraController.CameraState.CapturingState;
    }

    /**
     * Each picture taken is kept and reported to the frame listeners as a finished frame.
     */
    public void capturePhoto() {
        if (controller == null) {
            return;
        }
        controller.takePicture(new CameraController.PictureCallback() {
            @Override
            public void onCaptureInfoReady(CameraController.CaptureInfo info) {
                int index;
                synchronized (capturedPhotos) {
                    capturedPhotos.add(info);
                    index = capturedPhotos.size() - 1;
                }
                for (RecorderListener listener : frameListeners) {
                    listener.onFinish(index, true, 1.0f, null);
                }
            }

            @Override
            public void onExifReady(ExifInterface exif) {
            }
        });
    }

    public boolean hasCapturedPhotos() {
        synchronized (capturedPhotos) {
            return !capturedPhotos.isEmpty();
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public FlashController.FlashMode[] getSupportedFlashModes() {
        return controller != null ? controller.getSupportedFlashModes() : new FlashController.FlashMode[0];
    }

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    public void setDebugInfoListener(DebugInfoListener listener) {
        this.debugInfoListener = listener;
    }

    public void setQosListener(StatsCallback listener) {
        this.qosListener = listener;
    }

    /**
     * The camera is opened once per handle; a screen coming back keeps the open camera.
     */
    public boolean shouldOpenCamera() {
        return !opened;
    }

    /**
     * Takes the preview surface and size; the session of the config, when given, names the
     * recording. With a controller the preview starts and the camera listeners hear of it.
     */
    public void openCamera(VideoSurfaceView surfaceView, PreviewConfig config) {
        this.opened = true;
        this.surfaceView = surfaceView;
        this.previewConfig = config;
        if (config != null && !TextUtils.isEmpty(config.sessionId)) {
            this.sessionId = config.sessionId;
        }
        if (controller == null) {
            return;
        }
        controller.resumePreview();
        for (CameraListener listener : cameraListeners) {
            listener.onStart();
        }
        if (debugInfoListener != null && config != null) {
            debugInfoListener.onDebugInfoCallback("Preview: " + config.previewWidth + "x" + config.previewHeight);
        }
    }

    /**
     * Continues a saved recording: its clips come back as the recorded segments, under its
     * session.
     */
    public void restoreSegments(String sessionId, List<VideoClip> saved) {
        if (!TextUtils.isEmpty(sessionId)) {
            this.sessionId = sessionId;
        }
        segments.clear();
        if (saved != null) {
            segments.addAll(saved);
        }
        notifySegmentsChanged();
    }

    public List<VideoClip> getSegments() {
        return new ArrayList<>(segments);
    }

    public boolean hasRecordedSegments() {
        return !segments.isEmpty();
    }

    public boolean isPreviewing() {
        return controller != null && (controller.getState() == CameraController.CameraState.PreviewState
                || controller.getState() == CameraController.CameraState.RecordingState);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isShooting() {
        return recording;
    }

    /**
     * Busy while a photo is being taken, or while there is no preview to record from.
     */
    public boolean isBusy() {
        return isCapturing() || !isPreviewing();
    }

    public boolean isHardwareEncode() {
        return CameraKit.getInstance().getConfig().isHardwareEncodeEnabled();
    }

    public int getCameraOrientation() {
        return controller != null ? controller.getCameraOrientation() : 0;
    }

    /**
     * Starts a new segment after the kept ones, written in the given directory. The recorder is
     * given the time left of the video; false when there is no recorder, no preview, or it
     * refused.
     */
    public boolean startRecording(String directory, int maxDuration, float speed, int startTime) {
        if (recording || recorder == null || !isPreviewing()) {
            return false;
        }
        final int index = segments.size();
        final int segmentStart = segments.isEmpty() ? startTime : segments.get(index - 1).mEndTime;
        final String path = directory + "/segment_" + sessionId + "_" + index + ".mp4";
        boolean started = recorder.startRecording(path, isFrontCamera(), speed, maxDuration - segmentStart, true,
                new com.kwai.camerasdk.mediarecorder.RecorderListener() {
                    @Override
                    public void onFinished(int errorCode, String errorMsg, TrackInfo trackInfo) {
                        onSegmentRecorded(index, segmentStart, path, speed, maxDuration, errorCode == 0, trackInfo);
                    }

                    @Override
                    public void onProgress(long totalRecordedTime, long progress, boolean stopReached, VideoFrame frame) {
                        float ratio = maxDuration > 0 ? (segmentStart + totalRecordedTime) / (float) maxDuration : 0f;
                        for (RecorderListener listener : frameListeners) {
                            listener.onProgress(index, ratio, 0, segmentStart + totalRecordedTime);
                        }
                        if (stopReached) {
                            pause();
                        }
                    }
                });
        if (!started) {
            return false;
        }
        recording = true;
        for (RecorderListener listener : frameListeners) {
            listener.onStart(index);
        }
        return true;
    }

    /**
     * Ends the segment being recorded; the recorder then reports it finished.
     */
    public void pause() {
        if (!recording) {
            return;
        }
        recording = false;
        recorder.stopRecording(false);
    }

    void onSegmentRecorded(int index, int segmentStart, String path, float speed, int maxDuration, boolean success,
                           TrackInfo trackInfo) {
        recording = false;
        if (success) {
            VideoClip clip = new VideoClip();
            clip.mIndex = index;
            clip.mSpeedRate = speed;
            clip.mVideoPath = path;
            clip.mStartTime = segmentStart;
            clip.mEndTime = segmentStart + (trackInfo != null ? (int) trackInfo.getDuration() : 0);
            if (previewConfig != null) {
                clip.mWidth = previewConfig.previewWidth;
                clip.mHeight = previewConfig.previewHeight;
            }
            segments.add(clip);
        }
        // The share of the video recorded: a recording that reached its end is finished.
        int endTime = segments.isEmpty() ? 0 : segments.get(segments.size() - 1).mEndTime;
        float ratio = maxDuration > 0 ? endTime / (float) maxDuration : 0f;
        for (RecorderListener listener : frameListeners) {
            listener.onFinish(index, success, ratio, trackInfo);
        }
        if (qosListener != null && trackInfo != null) {
            qosListener.onReportJsonStats("{\"segment\":" + index + ",\"duration\":" + trackInfo.getDuration() + "}");
        }
    }

    /**
     * Drops the newest segment; the listeners hear the number of segments left.
     */
    public void deleteLastSegment() {
        if (recording || segments.isEmpty()) {
            return;
        }
        segments.remove(segments.size() - 1);
        notifySegmentsChanged();
    }

    private void notifySegmentsChanged() {
        for (RecorderListener listener : frameListeners) {
            listener.onDurationChanged(segments.size());
        }
    }

    public void resumePreview() {
        if (controller != null) {
            controller.resumePreview();
        }
    }

    public void startPreview() {
        resumePreview();
    }

    public void stopPreview() {
        if (controller != null) {
            controller.stopPreview();
        }
    }

    public void resume() {
        resumePreview();
    }

    public void switchCamera(boolean useFrontCamera) {
        if (controller != null) {
            controller.switchCamera(useFrontCamera);
        }
    }

    public FlashController.FlashMode getFlashMode() {
        return controller != null ? controller.getFlashMode() : FlashController.FlashMode.FLASH_MODE_OFF;
    }

    public void setFlashMode(FlashController.FlashMode mode) {
        if (controller != null) {
            controller.setFlashMode(mode);
        }
    }

    public boolean isFlashAvailable(Context context) {
        return CameraUtils.hasTorchFlash(context, this);
    }

    /**
     * Meters and focuses on the tapped area of a view of the given size.
     */
    public boolean focus(Rect area, int viewWidth, int viewHeight) {
        if (controller == null) {
            return false;
        }
        controller.setAFAEMeteringRegions(new Rect[] {area}, new int[] {1}, viewWidth, viewHeight,
                surfaceView != null ? surfaceView.getDisplayLayout() : DisplayLayout.FIX_WIDTH_HEIGHT);
        return true;
    }

    /**
     * Hands a frame of the preview at the given size to the callback; without a recorder there is
     * no frame.
     */
    public void captureFrame(PreviewCaptureCallback callback, int width, int height, DisplayLayout layout,
                             CaptureImageMode mode) {
        if (recorder != null) {
            recorder.capturePreview(callback, width, height, layout, mode);
        }
    }

    public EffectController getEffectController() {
        return effectController;
    }

    /**
     * Ends recording and the preview; the camera listeners hear the camera stop.
     */
    public void dispose() {
        pause();
        if (controller != null) {
            controller.dispose();
            for (CameraListener listener : cameraListeners) {
                listener.onStop();
            }
        }
        effectController.release();
        opened = false;
    }
}
