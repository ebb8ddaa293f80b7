/*
 * IOException subtype for a failed segment upload; only a no-argument constructor exists.
 */
package com.dalrario.kwik.publish.upload.exception;

import java.io.IOException;

public class SegmentUploadFailedException extends IOException {
  private static final long serialVersionUID = 1861036564717061658L;
}
