package com.kwai.video.editorsdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailGeneratorResultTest {

  @Test
  public void nativeErrorBytesDecideWhetherTheThumbnailFailed() {
    ThumbnailGeneratorResultImpl ok = new ThumbnailGeneratorResultImpl();
    ok.parseError(MessageNano.toByteArray(new EditorSdk2.EditorSdkError()));
    assertFalse(ok.hasError());

    EditorSdk2.EditorSdkError error = new EditorSdk2.EditorSdkError();
    error.type = 2;
    error.code = -5;
    error.message = "decode failed";
    ThumbnailGeneratorResultImpl failed = new ThumbnailGeneratorResultImpl();
    failed.parseError(MessageNano.toByteArray(error));
    assertTrue(failed.hasError());
    assertTrue(failed.getErrorReason().contains("decode failed"));

    ThumbnailGeneratorResultImpl garbled = new ThumbnailGeneratorResultImpl();
    garbled.parseError(new byte[]{(byte) 0xff, (byte) 0xff});
    assertTrue(garbled.hasError());
  }

  @Test
  public void eachRequestIsItsOwnJobAndKeepsWhereItsTimeIsMeasured() {
    ThumbnailGeneratorRequestImpl first = new ThumbnailGeneratorRequestBuilderImpl()
        .setPositionByPlaybackPositionSec(2.5).setThumbnailSize(0, 0).build().getImpl();
    ThumbnailGeneratorRequestImpl second = new ThumbnailGeneratorRequestBuilderImpl()
        .setPositionByRenderPositionSec(1.0).build().getImpl();
    assertNotEquals(first.mJobId, second.mJobId);
    assertEquals(ThumbnailGeneratorRequestImpl.POSITION_TYPE_PLAYBACK, first.mPositionType);
    assertEquals(ThumbnailGeneratorRequestImpl.POSITION_TYPE_RENDER, second.mPositionType);
    assertEquals(2.5, first.mPositionSec, 0);
  }
}
