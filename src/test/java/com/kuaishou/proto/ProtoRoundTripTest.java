package com.kuaishou.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.SyncProtos.ExtraHolder;
import com.kuaishou.proto.model.MessageProto.PullOldRequest;
import com.kuaishou.proto.model.ProtoMessages.Counter;
import com.kuaishou.proto.model.ProtoMessages.Frame;
import com.kuaishou.proto.model.ProtoMessages.ScreenMetrics;
import com.kuaishou.proto.model.ProtoMessages.TimeValue;
import org.junit.Test;

public class ProtoRoundTripTest {

  @Test
  public void syncOffsetRequestSurvivesEncoding() throws Exception {
    ExtraHolder request = new ExtraHolder();
    request.extra = new TimeValue();
    request.extra.value = 1234567890123L;

    ExtraHolder parsed = MessageNano.mergeFrom(new ExtraHolder(), MessageNano.toByteArray(request));

    assertEquals(1234567890123L, parsed.extra.value);
  }

  @Test
  public void pullRequestKeepsItsUserCounter() throws Exception {
    PullOldRequest request = new PullOldRequest();
    request.user = new Counter();
    request.user.index = 7;
    request.user.count = 9876543210L;
    request.first = 5;
    request.count = 20;
    request.tag = "group";

    PullOldRequest parsed = MessageNano.mergeFrom(new PullOldRequest(), MessageNano.toByteArray(request));

    assertEquals(7, parsed.user.index);
    assertEquals(9876543210L, parsed.user.count);
    assertEquals(5, parsed.first);
    assertEquals(20, parsed.count);
    assertEquals("group", parsed.tag);
  }

  @Test
  public void fixedAndSignedFieldsReadBackAsWritten() throws Exception {
    ScreenMetrics metrics = new ScreenMetrics();
    metrics.width = -1080;
    metrics.height = 1920;
    metrics.density = 480;
    metrics.scale = 3;
    Frame frame = new Frame();
    frame.type = 1;
    frame.timestamp = 42;
    frame.payload = new byte[] {1, 2, 3};
    frame.label = "f";

    ScreenMetrics parsedMetrics = ScreenMetrics.parseFrom(MessageNano.toByteArray(metrics));
    Frame parsedFrame = MessageNano.mergeFrom(new Frame(), MessageNano.toByteArray(frame));

    assertEquals(-1080, parsedMetrics.width);
    assertEquals(1920, parsedMetrics.height);
    assertEquals(480, parsedMetrics.density);
    assertEquals(3, parsedMetrics.scale);
    assertEquals(42, parsedFrame.timestamp);
    assertArrayEquals(new byte[] {1, 2, 3}, parsedFrame.payload);
    assertEquals("f", parsedFrame.label);
  }
}
