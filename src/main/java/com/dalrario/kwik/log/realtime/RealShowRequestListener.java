package com.dalrario.kwik.log.realtime;

import android.os.SystemClock;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.producers.DecodeProducer;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the network fetch and the decode of a cover request and hands the figures, with the
 * decoder's format, size and byte count, to the builder.
 */
public class RealShowRequestListener extends BaseRequestListener {
    private final RealShowCoverParamsBuilder builder;
    private final Map<String, Long> startTimes = new HashMap<>();

    public RealShowRequestListener(RealShowCoverParamsBuilder builder) {
        this.builder = builder;
    }

    @Override
    public synchronized void onProducerStart(String requestId, String producerName) {
        startTimes.put(requestId + producerName, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
        Long start = startTimes.remove(requestId + producerName);
        long cost = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        if (NetworkFetchProducer.PRODUCER_NAME.equals(producerName)) {
            builder.setFetchMs(cost);
        } else if (DecodeProducer.PRODUCER_NAME.equals(producerName)) {
            builder.setDecodeMs(cost);
            if (extraMap != null) {
                builder.setCoverFormat(extraMap.get(DecodeProducer.EXTRA_IMAGE_FORMAT_NAME));
                builder.setCoverResolution(extraMap.get(DecodeProducer.EXTRA_BITMAP_SIZE));
                String bytes = extraMap.get(DecodeProducer.EXTRA_BITMAP_BYTES);
                if (bytes != null) {
                    try {
                        builder.setCoverSize(Long.parseLong(bytes));
                    } catch (NumberFormatException ignore) {
                    }
                }
            }
        }
    }

    @Override
    public boolean requiresExtraMap(String requestId) {
        return true;
    }
}
