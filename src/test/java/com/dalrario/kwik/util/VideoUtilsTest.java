package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import com.dalrario.util.Dimension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

  @Test
  public void readsSizeDurationAndSwapsSidesOfARotatedVideo() {
    String path = "/sdcard/DCIM/portrait.mp4";
    DataSource source = DataSource.toDataSource(path);
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "15300");

    Dimension stored = VideoUtils.probeVideoSize(path, false);
    Dimension shown = VideoUtils.getDisplayVideoSize(path);

    assertEquals(1280, stored.width);
    assertEquals(720, shown.width);
    assertEquals(1280, shown.height);
    assertEquals(15300, VideoUtils.getDurationMs(path));
    assertEquals(33, VideoUtils.getFrameIntervalMs(path));
  }
}
