package com.kwai.video.kscamerakit;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.kwai.camerasdk.models.CameraApiVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraApiVersionSelectorTest {

    private static CameraApiVersion resolveOn(String display) {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        return CameraApiVersionSelector.resolveApiVersion(CameraApiVersion.kAndroidCameraKit);
    }

    @Test
    public void cameraKitNeedsTheMinimumOsVersion() {
        assertEquals(CameraApiVersion.kAndroidCameraKit, resolveOn("LYA-L29 10.0.0.161(C432E5R1P3)"));
        assertEquals(CameraApiVersion.kAndroidCameraKit, resolveOn("LYA-L29 11.0.0.100(C432E5R1P3)"));
        assertEquals(CameraApiVersion.kAndroidCameraAuto, resolveOn("LYA-L29 9.1.0.300(C432E5R1P3)"));
        assertEquals(CameraApiVersion.kAndroidCameraAuto, resolveOn("sdk_gphone64"));
        assertEquals(CameraApiVersion.kAndroidCameraAuto,
                CameraApiVersionSelector.resolveApiVersion(CameraApiVersion.kAndroidCameraAuto));
    }

    @Test
    public void aDisplayWithTheBracketBeforeTheSpaceFallsBackToAuto() {
        assertEquals(CameraApiVersion.kAndroidCameraAuto, resolveOn("LYA-L29(C432) 10.0.0.161"));
    }
}
