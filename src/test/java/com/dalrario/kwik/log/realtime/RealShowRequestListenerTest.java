package com.dalrario.kwik.log.realtime;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import com.facebook.imagepipeline.producers.DecodeProducer;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RealShowRequestListenerTest {

  @Test
  public void coverLoadFiguresReachTheParams() {
    RealShowCoverParamsBuilder builder = new RealShowCoverParamsBuilder();
    RealShowRequestListener listener = new RealShowRequestListener(builder);

    listener.onProducerStart("r1", NetworkFetchProducer.PRODUCER_NAME);
    ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(120));
    listener.onProducerFinishWithSuccess("r1", NetworkFetchProducer.PRODUCER_NAME, null);

    listener.onProducerStart("r1", DecodeProducer.PRODUCER_NAME);
    ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(30));
    Map<String, String> extra = new HashMap<>();
    extra.put(DecodeProducer.EXTRA_IMAGE_FORMAT_NAME, "webp");
    extra.put(DecodeProducer.ENCODED_IMAGE_SIZE, "1080x1920");
    extra.put(DecodeProducer.EXTRA_BITMAP_SIZE, "720x1280");
    extra.put(DecodeProducer.EXTRA_BITMAP_BYTES, "3686400");
    listener.onProducerFinishWithSuccess("r1", DecodeProducer.PRODUCER_NAME, extra);

    RealShowLogCoverParams params = builder.buildCoverParams();
    assertEquals(120, params.mFetchMs);
    assertEquals(30, params.mDecodeMs);
    assertEquals("webp", params.mCoverFormat);
    assertEquals("720x1280", params.mCoverResolution);
    assertEquals(3686400, params.mCoverSize);
  }
}
