/*
 * Takes still pictures through a JPEG ImageReader on the session's capture session and delivers
 * each decoded image to the session's frame callback as a VideoFrame. setSizes decides readiness,
 * and getSurface creates or rebuilds the reader. That surface must belong to the capture session
 * before takePicture runs, because the still request targets it. With flash on or auto,
 * takePicture first runs an autofocus and auto-exposure pre-capture that AfAeCallback watches;
 * otherwise it captures straight away. Once the still completes, the focus and exposure locks are
 * released and the repeating request restarts. The JPEG then arrives in imageListener, which
 * decodes it, reports capture info and EXIF to the one-shot picture callback and forwards the
 * frame.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.TuningParams;
import com.kwai.camerasdk.models.VideoFrameSource;
import com.kwai.camerasdk.utils.ClockUtils;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.cameras.CameraHelper;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PictureControl {

    private static final String TAG = "Camera2PictureControl";

    private Camera2Session session;
    private Camera2ZoomController zoomController;

    private ImageReader imageReader;
    private Resolution previewSize;
    private Resolution pictureSize;
    /**
     * This value is used only for the crop attributes of the produced frame. It is set through
     * setSizes and kept apart from the zoom controller's own factor.
     */
    protected float zoom = 1;

    /**
     * One-shot callback: it is set by takePicture and cleared in processImage right after
     * onExifReady.
     */
    private CameraController.PictureCallback callback;
    /**
     * Uptime at the moment takePicture is called. processImage subtracts it to report the elapsed
     * capture time in milliseconds.
     */
    private long captureStartTime = 0;
    /**
     * Set to true only when the flash mode is ON once the auto-exposure pre-capture trigger has
     * been sent. AfAeCallback then locks exposure the first time it sees the PRECAPTURE state and
     * clears the flag, and a completed still also clears it.
     */
    private boolean captureInProgress = false;
    /**
     * Starts true and only setSizes changes it; a missing or zero preview size clears it, so
     * getSurface and takePicture refuse until a valid size is set again.
     */
    private boolean ready = true;

    public PictureControl(Camera2Session session, Camera2ZoomController zoomController) {
        this.session = session;
        this.zoomController = zoomController;
    }

    public void setSizes(Resolution previewSize, Resolution pictureSize, float zoom) {
        this.previewSize = previewSize;
        this.pictureSize = pictureSize;
        this.zoom = zoom;
        // A null preview size, or one with a zero side, makes the control not ready. Any other
        // size makes it ready again.
        if (previewSize == null || previewSize.getWidth() == 0 || previewSize.getHeight() == 0) {
            ready = false;
        } else {
            ready = true;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The existing reader is reused while its dimensions match previewSize; otherwise it is closed
     * and recreated. A surface obtained before a size change is therefore invalid, and the capture
     * session has to be built with the new one. The reader is sized by previewSize, while
     * pictureSize only feeds the crop attributes and the EXIF fields.
     */
    public Surface getSurface() {
        if (!ready) {
            return null;
        } else if (imageReader == null) {
            // With maxImages set to 1 the reader holds a single JPEG, so each image must be closed
            // before the next one can be acquired.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
                    ImageFormat.JPEG, 1 /* maxImages */);

            // Images are delivered on session.handler, the same handler that receives the capture
            // callbacks.
            imageReader.setOnImageAvailableListener(imageListener, session.handler);
        } else if (imageReader.getWidth() != previewSize.getWidth() ||
                imageReader.getHeight() != previewSize.getHeight()) {

            imageReader.close();

            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
                    ImageFormat.JPEG, 1 /* maxImages */);

            imageReader.setOnImageAvailableListener(imageListener, session.handler);
        }

        return imageReader.getSurface();
    }

    public Resolution getPreviewSize() {
        return previewSize;
    }

    public Resolution getPictureSize() {
        return pictureSize;
    }

    public float getZoom() {
        return zoom;
    }

    private final ImageReader.OnImageAvailableListener imageListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Log.i(TAG, "ImageReader.OnImageAvailableListener");
                    // When the session has no frame callback, the image is neither acquired nor
                    // processed.
                    if (session.frameCallback != null) {
                        try {
                            // acquireNextImage throws IllegalStateException when the reader's
                            // image limit is already held. That error is logged here and the image
                            // is dropped.
                            processImage(reader.acquireNextImage());
                        } catch (IllegalStateException e) {
                            Log.e(TAG, "ImageReader.OnImageAvailableListener error : " + e.toString());
                        }
                    }
                }
            };

    private void processImage(Image image) {
        if (callback != null) {
            CameraController.CaptureInfo captureInfo = new CameraController.CaptureInfo();
            // Elapsed milliseconds since takePicture, measured on the uptime clock.
            captureInfo.timestamp = SystemClock.uptimeMillis() - captureStartTime;
            captureInfo.mirrored = false;
            callback.onCaptureInfoReady(captureInfo);
        }
        final long timestamp = ClockUtils.currentMillis();
        // An image or plane that is missing ends the processing before anything is decoded.
        if(image == null || image.getPlanes() == null || image.getPlanes().length ==0 || image.getPlanes()[0] == null || image.getPlanes()[0].getBuffer() ==null) {
            return;
        }
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] frame = new byte[buffer.capacity()];
        buffer.get(frame);
        // The JPEG bytes have already been copied, so the image is closed before decoding to free
        // the reader's only slot.
        image.close();
        Bitmap originBitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);

        // The buffer is sized at 4 bytes per pixel to match the decoded bitmap's pixel copy. A
        // 4000x3000 picture takes 48,000,000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(originBitmap.getWidth() * 4 * originBitmap.getHeight());
        originBitmap.copyPixelsToBuffer(byteBuffer);
        FrameBuffer frameBuffer = new FrameBuffer(byteBuffer);

        // EXIF is read from the original JPEG bytes.
        ExifInterface exif = CameraUtils.readExif(session.context, frame);

        // The session's orientation travels in the frame transform's type field.
        int orientation = session.computeOrientation();

        VideoFrame videoFrame = VideoFrame.
                fromCpuFrame(frameBuffer, originBitmap.getWidth(), originBitmap.getHeight(), 3, timestamp)
                .withTransform(TuningParams.newBuilder().setType(orientation).setEnabled(session.isHdrSupported()).build());
        // The crop attributes come from this control's zoom and pictureSize.
        CameraHelper.applyCropAttributes(videoFrame,
                zoom, pictureSize, 0);

        videoFrame.attributes
                .setHdrEnabled(session.isHdrSupported())
                .setHorizontalViewAngle(session.getHorizontalViewAngle()).setMirrored(true).setFrameSource(VideoFrameSource.kFrameSourceTakePicture);


        if(exif != null) {
            // The EXIF is rewritten to report normal orientation and the pictureSize dimensions,
            // not the decoded bitmap's size. JPEG_ORIENTATION is requested as 0, and the rotation
            // is carried by the frame transform instead.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(pictureSize.getWidth()));
            exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(pictureSize.getHeight()));
        }

        // get callback before call onFrameAvailable
        if(callback != null) {
            // Clearing the callback stops a later image, one not started by takePicture, from
            // reporting to it again.
            callback.onExifReady(exif);
            callback = null;
        }

        session.frameCallback.onFrameAvailable(session, videoFrame);
    }

    /**
     * Returns false only when the control is not ready. A true result means the capture sequence
     * was started, not that it succeeded: later failures are only logged, and the callback is
     * never invoked. The still request targets imageReader, so getSurface must have created it
     * first.
     */
    public boolean takePicture(final CameraController.PictureCallback callback) {
        if (!ready) {
            return false;
        }

        captureStartTime = SystemClock.uptimeMillis();
        this.callback = callback;

        // Clears any leftover state from an earlier attempt.
        captureInProgress = false;

        // If the flash is on or in auto-mode, jump into the pre-capture sequence.
        if (this.session.getFlashController2().getFlashMode() == FlashController.FlashMode.FLASH_MODE_ON ||
                this.session.getFlashController2().getFlashMode() == FlashController.FlashMode.FLASH_MODE_AUTO) {
            // This checks for CONTROL_AF_MODE_AUTO, which decides whether an autofocus trigger is
            // sent before metering.
            boolean manualAfAvailable = CameraUtils.containsValue(session.cameraCharacteristics.get(
                    CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
                    CaptureRequest.CONTROL_AF_MODE_AUTO);

            startPrecapture(manualAfAvailable);
        } else { // Flash is forced to be off, turn the flash off then take picture,
            captureStillPicture(false);
        }

        return true;
    }

    /**
     * Start the pre-capture sequence of auto focus/auto exposure lock and meting.
     * This will lock the exposure controls and get the camera ready to take a capture
     * image. Once completed, the capture sequence will commence in the AfAeCallback.
     */
    private void startPrecapture(boolean autoFocusAvailable) {
        // A single callback instance receives the results of both the autofocus and the exposure
        // requests, so its lock flags build up across the two.
        AfAeCallback precaptureCallback = new AfAeCallback(autoFocusAvailable);

        // If manual AF mode is available run the auto focus.
        // This will call the AfAeCallback upon completion to start the AE sequence.
        try {
            if (autoFocusAvailable) {
                this.session.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CameraMetadata.CONTROL_AF_TRIGGER_START);

                // The autofocus trigger goes out as a one-off capture. The builder is then set
                // back to IDLE so that later requests built from it do not trigger again.
                this.session.captureSession.capture(session.requestBuilder.build(), precaptureCallback, this.session.handler);

                // Reset the auto focus trigger.
                this.session.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            }

            // The flash's auto-exposure mode is applied to the shared builder before metering
            // starts.
            this.session.getFlashController2().applyAeFlashMode(this.session.requestBuilder);

            // Start the pre-capture auto-exposure metering operation.
            this.session.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START);

            // The auto-exposure pre-capture trigger is sent as a one-off capture, and its results
            // reach the same callback.
            this.session.captureSession.capture(this.session.requestBuilder.build(), precaptureCallback, this.session.handler);

            // In ON mode the trigger stays at START in the builder until lockExposure sets it to
            // IDLE. In auto mode it is reset right away and the flash setting is restored.
            if (this.session.getFlashController2().getFlashMode() == FlashController.FlashMode.FLASH_MODE_ON) {
                captureInProgress = true;
            } else {
                this.session.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                        CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

                // reset flash
                this.session.getFlashController2().applyAeOn(this.session.requestBuilder);
            }

        } catch (CameraAccessException cae) {
            // Errors are only logged, so takePicture has already returned true and the callback
            // stays set.
            Log.e(TAG, "take picture error.");
            cae.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initiate a still image capture. This function sends the still capture
     * request to the camera; once it completes, focus and exposure are unlocked.
     */
    private void captureStillPicture(boolean flashRequired) {
        // The still request uses its own builder from the still-capture template, so the shared
        // preview builder is left untouched.
        try {
            // This is the CaptureRequest.Builder that we use to take a picture.
            final CaptureRequest.Builder captureBuilder =
                    this.session.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The only target is the JPEG reader's surface, so the result arrives in
            // imageListener.
            captureBuilder.addTarget(imageReader.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // flashRequired is true only when the auto-exposure state reported FLASH_REQUIRED
            // during pre-capture. The direct path passes false.
            this.session.getFlashController2().applyAeFlashMode(captureBuilder);

            // set flash
            this.session.getFlashController2().setFlashFiring(captureBuilder, flashRequired);

            // 设置拍照方向
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 0);

            // On completion the exposure lock and the autofocus are released, and the repeating
            // request is restarted. The preview, which is stopped below, only resumes this way.
            CameraCaptureSession.CaptureCallback CaptureCallback
                    = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(CameraCaptureSession session,
                                               CaptureRequest request,
                                               TotalCaptureResult result) {
                    Log.d(TAG, "captured!!!");
                    captureInProgress = false;
                    unlockAndCancelFocus();
                }
            };

            // The zoom controller's crop is copied so the still covers the same area as the zoomed
            // preview. It is null only until reset or setZoom has run.
            if (zoomController.getCropRegion() != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomController.getCropRegion());
            }

            Log.i(TAG, "Max Images: " + imageReader.getMaxImages());
            Log.i(TAG, "captureStillPicture capture");

            // The preview's repeating request is stopped so the still capture runs alone.
            // unlockAndCancelFocus restarts it once the still completes.
            this.session.captureSession.stopRepeating();
            this.session.captureSession.capture(captureBuilder.build(), CaptureCallback, this.session.handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Watches pre-capture results until focus and exposure both count as locked, then fires a
     * single still capture. The captured flag limits each instance to one shot.
     */
    private class AfAeCallback extends CameraCaptureSession.CaptureCallback {
        private boolean afLocked;
        private boolean aeLocked = false;
        private boolean flashRequired = false;
        private boolean captured = false;

        AfAeCallback(boolean manualAfAvailable) {
            // Without AUTO autofocus no trigger was sent, so both flags start as true. The first
            // completed result outside the PRECAPTURE state then fires the capture. With AUTO
            // autofocus, both flags start as false.
            this.afLocked = !manualAfAvailable;
            this.aeLocked = this.afLocked;
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session,
                                        CaptureRequest request, CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                                       CaptureRequest request, TotalCaptureResult result) {
            // Only completed results are checked, and partial results are ignored.
            processCaptureResult(result);
        }

        private void processCaptureResult(CaptureResult result) {
            Integer focusState = result.get(CaptureResult.CONTROL_AF_STATE);
            Integer exposureState = result.get(CaptureResult.CONTROL_AE_STATE);

            if (exposureState != null) {
                Log.d(TAG, "aeState = " + exposureState);
            }

            if (focusState != null) {
                // Besides the two locked states, PASSIVE_FOCUSED also counts as focus locked.
                Log.d(TAG, "afState = " + focusState);
            }

            // Step 1: Auto Focus
            // 检查AF结果，如果支持AF，等AF结束再进行后续的处理，
            // 否则直接进入AE
            if (focusState != null &&
                    (focusState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                            focusState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ||
                            focusState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED)) {
                // Focus has been locked.
                this.afLocked = true;
            }

            // Step 2: check AE
            // 等待AE结束后结束预处理
            if (exposureState != null && exposureState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                // Once FLASH_REQUIRED is seen, it stays set for this callback and makes the still
                // capture fire the flash.
                flashRequired = true;
            }

            // While metering is still in progress, no capture is taken. In flash ON mode the first
            // such result locks exposure, and clearing the flag stops it from being locked again.
            if (exposureState != null && exposureState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                if (captureInProgress) {
                    lockExposure();
                    // 设置为重置状态
                    captureInProgress = false;
                }

                // 此时不用再进一步处理
                return;
            }

            // We may have skipped the auto exposure step because the camera did it for us.
            if (exposureState != null && ((exposureState == CaptureResult.CONTROL_AE_STATE_CONVERGED) ||
                    (exposureState == CaptureResult.CONTROL_AE_STATE_LOCKED)) && !captureInProgress) {
                // CONVERGED or LOCKED counts only when captureInProgress is false. In flash ON
                // mode that is after lockExposure has run.
                aeLocked = true;
            }

            Log.d(TAG, "aeLocked = " + aeLocked + " afLocked = " + afLocked + " captured = " + captured);
            if (aeLocked && afLocked && !captured) {
                // 采取图片时flash是否起作用，决定之前AF和AE中将flash设置为打开的状态是否可用
                captureStillPicture(flashRequired);
                // Set after the call, so later results for this instance do not capture again.
                captured = true;
            }
        }
    }

    /**
     * Replaces the repeating request with one that holds the exposure lock and an idle trigger,
     * reported to a fresh AfAeCallback. Its results then drive the capture until
     * captureStillPicture stops repeating. CONTROL_AE_LOCK stays true in the shared builder until
     * unlockAndCancelFocus clears it.
     */
    private void lockExposure() {
        Log.d(TAG, "lockExposure");
        int[] autoFocusModes = this.session.cameraCharacteristics.get(
                CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

        boolean manualAfAvailable = CameraUtils.containsValue(autoFocusModes,
                CaptureRequest.CONTROL_AF_MODE_AUTO);

        // The new callback starts from the autofocus availability again. With AUTO autofocus,
        // focus has to be seen as locked again in these repeating results.
        AfAeCallback precaptureCallback = new AfAeCallback(manualAfAvailable);

        this.session.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

        this.session.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, true);
        try {
            CaptureRequest capture = this.session.requestBuilder.build();
            this.session.captureSession.setRepeatingRequest(capture,
                    precaptureCallback, this.session.handler);
        } catch (CameraAccessException cae) {
            Log.e(TAG, "lockExposure error:" + cae.toString());
            cae.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e(TAG, "lockExposure error:" + e.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "lockExposure error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sends a one-off capture that cancels autofocus and releases the exposure lock. It then
     * clears the autofocus trigger so the restarted repeating request carries none.
     */
    private void unlockAndCancelFocus() {
        // 手动处理AF模式为取消AF
        this.session.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);

        // 取消锁定AE
        this.session.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);

        try {
            // Without a capture session the cancel request is skipped, but the builder is still
            // reset and the repeating request restarted.
            if (this.session.captureSession != null) {
                this.session.captureSession.capture(this.session.requestBuilder.build(), null, this.session.handler);
            }
        } catch (CameraAccessException cae) {
            Log.e(TAG, "take picture error.");
            cae.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // 恢复相机状态
        this.session.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
        // Restarts the preview, which captureStillPicture stopped.
        this.session.startRepeatingRequest();
    }

    /**
     * After release, the next getSurface call creates a new reader, which the capture session must
     * then use.
     */
    public void releaseImageReader() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
