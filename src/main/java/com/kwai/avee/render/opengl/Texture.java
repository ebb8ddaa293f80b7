package com.kwai.avee.render.opengl;

/**
 * A GL texture object with its pixel size.
 */
public interface Texture {
  int getId();

  int getWidth();

  int getHeight();

  /**
   * Binds the texture to GL_TEXTURE_2D on the active unit.
   */
  void bind();
}
