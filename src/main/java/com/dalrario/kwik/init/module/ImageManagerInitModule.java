package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.image.tools.ImageCacheKeyFactory;
import com.dalrario.kwik.init.InitModule;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public final class ImageManagerInitModule extends InitModule {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // Images are cached under the app's own keys, so one picture served from several CDN hosts
        // is cached once.
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                .setCacheKeyFactory(new ImageCacheKeyFactory())
                .build());
    }
}
