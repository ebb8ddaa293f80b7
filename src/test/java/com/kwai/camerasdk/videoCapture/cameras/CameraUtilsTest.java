package com.kwai.camerasdk.videoCapture.cameras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;
import com.kwai.camerasdk.models.CameraApiVersion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

// The sdk's log is native; robolectric.properties instruments the sdk, so its calls are no-ops here.
@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

  private static void addCamera(String id, int facing, int level) {
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
    shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level);
    shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
        StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720)).build());
    Context context = RuntimeEnvironment.getApplication();
    shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
  }

  @Test
  public void choosesCamera2WhenEveryCameraIsAtLeastLimitedAndOneIsFull() {
    addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
    addCamera("1", CameraMetadata.LENS_FACING_FRONT, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    assertEquals(CameraApiVersion.kAndroidCamera2,
        CameraUtils.detectCameraApiVersion(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void fallsBackToCamera1WhenOneCameraIsLegacyOrNoneIsFull() {
    addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
    addCamera("1", CameraMetadata.LENS_FACING_FRONT, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(CameraApiVersion.kAndroidCamera1, CameraUtils.detectCameraApiVersion(context));

    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    shadowOf(manager).removeCamera("0");
    shadowOf(manager).removeCamera("1");
    addCamera("2", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    assertEquals(CameraApiVersion.kAndroidCamera1, CameraUtils.detectCameraApiVersion(context));
  }
}
