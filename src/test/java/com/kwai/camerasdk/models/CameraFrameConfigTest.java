package com.kwai.camerasdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CameraFrameConfigTest {

  @Test
  public void roundTripsThroughItsBytes() throws Exception {
    CameraFrameConfig config = CameraFrameConfig.newBuilder()
        .setCrop(FrameParams.newBuilder().setTimestamp(123456789L).setExposure(0.5f).build())
        .setColorSpace(ColorSpace.kBt601FullRange)
        .setMirrored(true)
        .setZoom(2.5f)
        .setFrameSource(VideoFrameSource.kFrameSourceTakePicture)
        .build();
    byte[] bytes = config.toByteArray();
    assertEquals(config.getSerializedSize(), bytes.length);

    CameraFrameConfig parsed = CameraFrameConfig.parseFrom(bytes);
    assertEquals(config, parsed);
    assertTrue(parsed.isMirrored());
    assertEquals(config.getCrop(), parsed.getCrop());
    assertNotEquals(FrameParams.getDefault(), parsed.getCrop());
  }

  @Test
  public void leavesDefaultsOffTheWireAndKeepsBuiltMessagesUnchanged() throws Exception {
    assertEquals(0, CameraFrameConfig.newBuilder().build().toByteArray().length);

    TrackInfo.Builder builder = TrackInfo.createBuilder().setLabel("face");
    TrackInfo first = builder.build();
    builder.setLabel("hand");
    assertEquals("face", first.getLabel());
    assertEquals("hand", TrackInfo.fromBytes(builder.build().toByteArray()).getLabel());
  }
}
