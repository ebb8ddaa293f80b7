package com.dalrario.retrofit.multipart;

/**
 * Told how many bytes of a file part have been written; returning true cancels the upload.
 */
public interface MultipartProgressListener {
  boolean onProgress(int written, int total, Object tag);
}
