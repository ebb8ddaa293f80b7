package com.kwai.avee.lwjgl;

/**
 * Raised when a GL object (framebuffer, shader program) cannot be created.
 */
public class LWJGLException extends Exception {
  public LWJGLException(String message) {
    super(message);
  }
}
