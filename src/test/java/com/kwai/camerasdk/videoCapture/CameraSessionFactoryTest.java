package com.kwai.camerasdk.videoCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Looper;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CameraStreamType;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

// The sdk's log is native; robolectric.properties instruments the sdk, so its calls are no-ops here.
@RunWith(RobolectricTestRunner.class)
public class CameraSessionFactoryTest {

  private final List<CameraSession> ready = new ArrayList<>();
  private final List<ErrorCode> failures = new ArrayList<>();
  private final List<VideoFrame> delivered = new ArrayList<>();

  private final CameraSession.SessionListener listener = new CameraSession.SessionListener() {
    @Override public void onStarted() {}
    @Override public void onSessionReady(CameraSession session) { ready.add(session); }
    @Override public void onFailure(CameraSession.FailureType type, ErrorCode code, Exception e) { failures.add(code); }
    @Override public void onFrameTimestamp(long timestamp) {}
    @Override public void onStats(long first, long second) {}
  };

  private final CameraSession.FrameListener frames = new CameraSession.FrameListener() {
    @Override public void onFrameAvailable(CameraSession session, VideoFrame frame) { delivered.add(frame); }
    @Override public void onError(ErrorCode errorCode, int i) {}
  };

  private static CameraSessionConfig config(boolean front) {
    return new CameraSessionConfig(front, 30, 30, false, false, false,
        CameraStreamType.kCameraPreviewStream, DaenerysCaptureStabilizationMode.kStabilizationModeOff,
        true, false, false);
  }

  private static ResolutionRequest request() {
    ResolutionRequest request = new ResolutionRequest();
    request.preferredSize = new Resolution(640, 480);
    request.alternativeSize = new Resolution(640, 480);
    request.maxWidth = 1280;
    request.maxHeight = 1280;
    request.keepAspect = true;
    request.targetSize = new Resolution(640, 480);
    return request;
  }

  private static void addCamera(int id, int facing) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    info.orientation = 90;
    ShadowCamera.addCameraInfo(id, info);
  }

  @Test
  public void opensTheRequestedCamera1CameraAndHandsItToTheListener() {
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);

    CameraSession session = CameraSessionFactory.create(CameraApiVersion.kAndroidCamera1, null,
        RuntimeEnvironment.getApplication(), listener, frames, request(), config(true));
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(session instanceof Camera1Session);
    assertTrue(failures.toString(), failures.isEmpty());
    assertEquals(1, ready.size());
    assertTrue(ready.get(0).isFrontCamera());
    assertNotNull(((Camera1Session) session).getCamera());
    assertNotNull(session.getPreviewSize());
  }

  @Test
  public void reportsAnOpenFailureWhenTheDeviceHasNoCamera() {
    CameraSession session = CameraSessionFactory.create(CameraApiVersion.kAndroidCamera1, null,
        RuntimeEnvironment.getApplication(), listener, frames, request(), config(false));
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(ready.isEmpty());
    assertEquals(1, failures.size());
    assertEquals(ErrorCode.CAMERA_OPEN_FAILED, failures.get(0));
    assertNull(((Camera1Session) session).getCamera());
  }

  @Test
  public void aSessionThatReusesTheCameraPassesItsPreviewFramesOn() {
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    ResolutionRequest request = request();
    CameraSession first = CameraSessionFactory.create(CameraApiVersion.kAndroidCamera1, null,
        RuntimeEnvironment.getApplication(), listener, frames, request, config(false));
    CameraSession second = CameraSessionFactory.create(CameraApiVersion.kAndroidCamera1, first,
        RuntimeEnvironment.getApplication(), listener, frames, request, config(false));
    shadowOf(Looper.getMainLooper()).idle();

    Resolution size = second.getPreviewSize();
    shadowOf(((Camera1Session) second).getCamera())
        .invokePreviewCallback(new byte[size.getWidth() * size.getHeight() * 3 / 2]);

    assertEquals(1, delivered.size());
  }

  @Test
  public void aFrontCameraPictureWithoutZslIsReportedMirrored() {
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
    CameraSession session = CameraSessionFactory.create(CameraApiVersion.kAndroidCamera1, null,
        RuntimeEnvironment.getApplication(), listener, frames, request(), config(true));
    shadowOf(Looper.getMainLooper()).idle();
    final List<CameraController.CaptureInfo> infos = new ArrayList<>();

    session.setPictureCallback(new CameraController.PictureCallback() {
      @Override public void onCaptureInfoReady(CameraController.CaptureInfo info) { infos.add(info); }
      @Override public void onExifReady(ExifInterface exif) {}
    }, false);

    assertEquals(1, infos.size());
    assertTrue(infos.get(0).mirrored);
  }
}
