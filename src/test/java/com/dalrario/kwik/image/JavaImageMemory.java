package com.dalrario.kwik.image;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the image pipeline's native memory and JPEG transcoder, whose libraries can't be
 * loaded here (robolectric.properties names it for every run): the pipeline keeps encoded images
 * in Java buffers and transcodes them in Java, as its own options allow.
 */
@Implements(ImagePipelineConfig.class)
public class JavaImageMemory {
  @Implementation
  protected int getMemoryChunkType() {
    return MemoryChunkType.BUFFER_MEMORY;
  }

  @Implementation
  protected Integer getImageTranscoderType() {
    return ImageTranscoderType.JAVA_TRANSCODER;
  }
}
