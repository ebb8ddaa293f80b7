package com.kwai.avee.render.opengl;

/**
 * A texture that owns its GL object and deletes it on release.
 */
public interface ReleasableTexture extends Texture {
  void release();
}
