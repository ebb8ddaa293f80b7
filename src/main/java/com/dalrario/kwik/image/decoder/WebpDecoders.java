/*
 * Builds Fresco's decoder config, adding webp capabilities only when the native decoder is enabled
 * and the device runs Android P or later. Simple webp pairs with SimpleWebpChecker; lossless,
 * extended and extended-with-alpha each pair with an ExtendedWebpChecker. Every format gets its
 * own WebpDecoder and so its own buffer pool.
 */
package com.dalrario.kwik.image.decoder;

import android.os.Build;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

public final class WebpDecoders {

    public static ImageDecoderConfig createDecoders(PoolFactory poolFactory, boolean enableNativeDecoder) {
        ImageDecoderConfig.Builder builder = ImageDecoderConfig.newBuilder();
        if (enableNativeDecoder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.addDecodingCapability(DefaultImageFormats.WEBP_SIMPLE, new SimpleWebpChecker(), new WebpDecoder(poolFactory));
            builder.addDecodingCapability(DefaultImageFormats.WEBP_LOSSLESS, new ExtendedWebpChecker(), new WebpDecoder(poolFactory));
            builder.addDecodingCapability(DefaultImageFormats.WEBP_EXTENDED, new ExtendedWebpChecker(), new WebpDecoder(poolFactory));
            builder.addDecodingCapability(DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA, new ExtendedWebpChecker(), new WebpDecoder(poolFactory));
        }
        return builder.build();
    }
}
