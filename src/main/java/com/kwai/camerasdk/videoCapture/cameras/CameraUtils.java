/*
 * Static helpers for the camera capture path. computePreviewMatrix chains rect-to-rect mappings
 * through postRectMapping and toRectF to take capture-pixel coordinates to the crop region.
 * toRect, roundRectTo, clipRectTo and clamp convert and bound integer rectangles.
 * detectCameraApiVersion probes CameraManager to choose Camera1 or Camera2, findBestFpsRange picks
 * a frame-rate range, and readExif parses EXIF from JPEG bytes. No method keeps state between
 * calls.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.ExifInterface;
import android.os.Build;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.ClockUtils;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CompatibleHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraUtils {
    /**
     * Each step is post-concatenated, so it applies to the output of the one before. The chain is:
     * capture pixels to the [-1,1] square, rotation and optional mirror, square to the
     * layout-sized rect, that rect centred in the render area, render area centred in the view,
     * then the view onto imageCrop. FILL mappings scale x and y independently, and imageCrop is
     * dereferenced, so it must not be null.
     */
    public static Matrix computePreviewMatrix(boolean mirror,
                                              int displayRotation,
                                              int sensorOrientation,
                                              Resolution captureSize,
                                              Resolution viewSize,
                                              Resolution renderSize,
                                              DisplayLayout displayLayout,
                                              Rect imageCrop) {
        RectF x3 = new RectF(-1f, -1f, 1f, 1f);
        RectF x2 = new RectF(0f, 0f, captureSize.width(), captureSize.height()); // 采集分辨率
        RectF x = new RectF(0f, 0f, renderSize.width(), renderSize.height()); // 输出渲染分辨率
        RectF viewRectF = new RectF(0, 0, viewSize.width(), viewSize.height()); // 显示分辨率(Surface分辨率)
        RectF  cropRectF = toRectF(imageCrop);

        Matrix m1 = new Matrix();

        postRectMapping(m1, x2, x3); //映射到以中心为原点的归一化坐标系
        // The sensor-to-display angle is kept in [0,360), and mirroring reverses it. Example:
        // sensor 90 and display 0 give 90, or 270 when mirrored. Equal angles give 0, or 360 when
        // mirrored; 360 rotates like 0 and still has degrees % 180 == 0.
        int degrees;
        if (mirror) {
            degrees = 360 - ((sensorOrientation - displayRotation + 360) % 360);
        } else {
            degrees = (sensorOrientation - displayRotation + 360) % 360;
        }
        m1.postRotate(-degrees); // 旋转坐标系
        // The flip is skipped on devices where this CompatibleHelper check returns false.
        if (CompatibleHelper.isNotGalaxyS9()) {
            m1.postScale(mirror ? -1 : 1, 1); // 根据需要镜像一下，其实就是多乘了一个镜像矩阵 [-1, 0, 0, 1]
        }

        RectF rectF = new RectF(x); //rendersize-GL
        // scale1 is the capture's width/height after rotation, because a 90 or 270 degree turn
        // swaps the axes. Example: 1280x720 at 90 degrees gives 720/1280 = 0.5625.
        float scale1;
        if (degrees % 180 > 0) {
            scale1 = captureSize.height() / (float)captureSize.width();
        } else {
            scale1 = captureSize.width() / (float)captureSize.height();
        }
        float scale2 = renderSize.width() / (float) renderSize.height();

        // Each layout reshapes rectF to the rotated capture aspect while keeping one render side.
        // CENTER grows a side so the content covers the whole render area and overflows it.
        // FIX_WIDTH_HEIGHT shrinks a side so the content fits inside. Example: 1280x720 at 90
        // degrees into 720x1280 has scale1 equal to scale2, so CENTER sets bottom to 720/0.5625 =
        // 1280. Other layouts keep the render size, which stretches the content.
        switch (displayLayout) {
            case CENTER:
                if (scale1 > scale2) {
                    rectF.right = rectF.height() * scale1;
                } else {
                    rectF.bottom = rectF.width() / scale1;
                }
                break;
            case FIX_WIDTH:
                rectF.bottom = rectF.width() / scale1;
                break;
            case FIX_HEIGHT:
                rectF.right = rectF.height() * scale1;
                break;
            case FIX_WIDTH_HEIGHT:
                if (scale1 > scale2) {
                    rectF.bottom = rectF.width() / scale1;
                } else {
                    rectF.right = rectF.height() * scale1;
                }
                break;
            default:
                break;
        }
        postRectMapping(m1, x3, rectF); //还原GL坐标系 (renderSize里面的内容，有可能因为宽高比不同有拉伸，所以renderSize后续的相关操作用GL坐标系就可以了
        //计算GLsize处于Viewport的位置
        RectF vpRectF = new RectF();
        // Left and top go negative when CENTER made rectF larger than the render area, which
        // splits the overflow equally between both edges.
        vpRectF.left = (x.width() - rectF.width()) / 2;
        vpRectF.right = vpRectF.left + rectF.width();
        vpRectF.top = (x.height() - rectF.height()) / 2;
        vpRectF.bottom = vpRectF.top + rectF.height();
        postRectMapping(m1, rectF, vpRectF); //调整Viewport的位置
        RectF surfaceRect = new RectF();
        surfaceRect.left = (viewSize.width() - renderSize.width()) / 2;
        surfaceRect.right = surfaceRect.left + renderSize.width();
        surfaceRect.top = (viewSize.height() - renderSize.height()) / 2;
        surfaceRect.bottom = surfaceRect.top + renderSize.height();
        postRectMapping(m1, x, surfaceRect); //调整view位置
        // 映射到imageCrop区域
        postRectMapping(m1, viewRectF, cropRectF);

        return m1;
    }


    /**
     * Appends the mapping after the transforms already in m, so callers must add mappings in the
     * order they should apply.
     */
    public static void postRectMapping(Matrix m, RectF src, RectF dst) {
        Matrix m1 = new Matrix();
        m1.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        m.postConcat(m1);
    }

    public static RectF toRectF(Rect rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static void roundRectTo(RectF rf, Rect r) {
        r.left = Math.round(rf.left);
        r.top = Math.round(rf.top);
        r.right = Math.round(rf.right);
        r.bottom = Math.round(rf.bottom);
    }

    public static Rect toRect(RectF rf) {
        Rect rect = new Rect();
        roundRectTo(rf, rect);
        return rect;
    }

    /**
     * Clamps rect in place and reports whether any area is left. Example: (-10,5,50,200) in
     * (0,0,100,100) becomes (0,5,50,100) and returns true. A rect wholly left of the limit
     * collapses to left == right == 0 and returns false.
     */
    public static boolean clipRectTo(Rect rect, Rect limit) {
        rect.left = clamp(rect.left, limit.left, limit.right);
        rect.right = clamp(rect.right, limit.left, limit.right);
        rect.top = clamp(rect.top, limit.top, limit.bottom);
        rect.bottom = clamp(rect.bottom, limit.top, limit.bottom);
        return rect.left < rect.right && rect.top < rect.bottom;
    }

    public static int clamp(int value, int floor, int ceil) {
        if (value > ceil) {
            value = ceil;
        } else if (value < floor) {
            value = floor;
        }
        return value;
    }

    /**
     * Returns kAndroidCamera2 only when all of these hold: the API level is at least N_MR1, a
     * camera id exists, some front or back camera is FULL or LEVEL_3, and every front and back
     * camera is at least LIMITED and lists YUV_420_888 sizes. Cameras facing other ways are
     * ignored. Any exception while probing returns kAndroidCamera1.
     */
    @SuppressWarnings({"deprecation", "unused"})
    public static CameraApiVersion detectCameraApiVersion(Context context) {
        boolean supportCamera2 = false;
        boolean androidSDKSupportCamera2 = false;
        boolean deviceSupportCamera2 = false;
        boolean hasGreaterThanOrEqualToFull = false;
        boolean allGreaterThanOrEqualToLimited = false;
        boolean allSupportYUV420 = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            androidSDKSupportCamera2 = true;
            CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] cameraIds = cameraManager.getCameraIdList();
                deviceSupportCamera2 = cameraIds.length > 0;
                for (String cameraId: cameraIds) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    if (characteristics != null) {
                        if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK ||
                                characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                            int level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                            // LEGACY及其他未知级别不支持Camera2
                            if (level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED
                                    && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                                    && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
                                allGreaterThanOrEqualToLimited = false;
                                break;
                            }
                            if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                                    || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
                                hasGreaterThanOrEqualToFull = true;
                            }
                            allGreaterThanOrEqualToLimited = true;
                            // Both flags are rewritten for each camera that reaches them, and the
                            // loop breaks on the first failure. They therefore end true only if
                            // every checked camera passed, and they stay false when there is no
                            // front or back camera.
                            if (Resolution.fromSizes(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.YUV_420_888)).length > 0) {
                                allSupportYUV420 = true;
                            } else {
                                allSupportYUV420 = false;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                Log.d("CameraUtils", "getCameraApiVersionByAuto error: " + t.toString());
                return CameraApiVersion.kAndroidCamera1;
            }
        }
        supportCamera2 = androidSDKSupportCamera2 && deviceSupportCamera2 && hasGreaterThanOrEqualToFull && allGreaterThanOrEqualToLimited && allSupportYUV420;
        Log.d("CameraUtils", "getCameraApiVersionByAuto supportCamera2 : "  + supportCamera2 + " androidSDKGreaterThanOrEqualToN_MR1 = " + androidSDKSupportCamera2 +
                " hasCameraDevice = " + deviceSupportCamera2  + " hasGreaterThanOrEqualToFull = "  +  hasGreaterThanOrEqualToFull + " allGreaterThanOrEqualToLimited = " + allGreaterThanOrEqualToLimited +
                " allSupportYUV420 = " + allSupportYUV420);
        return supportCamera2 ? CameraApiVersion.kAndroidCamera2 : CameraApiVersion.kAndroidCamera1;
    }

    public static boolean containsValue(int[] array, int value) {
        if (array == null) { return false; }
        for (int i = 0; i < array.length; i ++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from the first range and adopts any later range that contains the current one, so the
     * result depends on list order. Example: [15,30],[7,30],[30,30],[10,24] gives [7,30], while
     * [5,20],[10,30] keeps [5,20]. The values go into a new array, so list entries are never
     * written. Null or empty input returns null.
     */
    public static int[] findBestFpsRange(List<int[]> fpsRanges) {
        if (fpsRanges == null || fpsRanges.isEmpty()) {
            return null;
        }

        //the return just only need a @int[] about {int min, int max} fps range
        int[] fpsRange = new int[]{fpsRanges.get(0)[0], fpsRanges.get(0)[1]};

        //traversal the list to find a best one
        for (int[] range : fpsRanges) {
            if (range[1] >= fpsRange[1] && range[0] <= fpsRange[0]) {
                fpsRange[0] = range[0];
                fpsRange[1] = range[1];
            }
        }
        return fpsRange;
    }

    /**
     * Returns null when parsing throws IOException, or when the temp directory cannot be made.
     * Below API level N the bytes are written to camerasdk/tmp_photo/<millis>.jpg under the
     * external files directory, because the stream constructor used on N and later needs level N.
     * The file is parsed by path and then deleted.
     */
    public static ExifInterface readExif(Context context, byte[] imageData) {
        ExifInterface exifInterface = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(imageData);
                exifInterface = new ExifInterface(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File tmpDir = new File(context.getExternalFilesDir(null), "camerasdk/tmp_photo");
            if (!tmpDir.exists()) {
                if (!tmpDir.mkdirs()) {
                    return null;
                }
            }
            String tmpName = ClockUtils.currentMillis() + ".jpg";
            String tmpPath = tmpDir.getPath() + File.separator + tmpName;

            File photoFile = new File(tmpPath);
            try {
                FileOutputStream fileOS = new FileOutputStream(photoFile);
                fileOS.write(imageData);
                fileOS.close();
            } catch (Exception e) {
                Log.d("CameraUtils", "File" + tmpName + "not saved: "
                        + e.getMessage());
            }

            try {
                exifInterface = new ExifInterface(tmpPath);
                photoFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return exifInterface;
    }
}
