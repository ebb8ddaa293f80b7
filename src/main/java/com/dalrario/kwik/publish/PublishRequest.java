/*
 * Describes one publish job: an optional encode step and an optional upload step, plus a label and
 * type flags. Each request gets a unique id from a shared counter. When both steps are given, the
 * constructor requires the encode output path to equal the upload input path, so the upload sends
 * the encoded file.
 */
package com.dalrario.kwik.publish;

import android.text.TextUtils;

import com.dalrario.kwik.publish.encode.EncodeRequest;
import com.dalrario.kwik.publish.upload.UploadRequest;

import java.util.concurrent.atomic.AtomicLong;

public class PublishRequest {

  /**
   * Seeded from the clock when the class loads, then incremented atomically, so ids stay unique
   * across threads.
   */
  private static final AtomicLong nextRequestId = new AtomicLong(System.currentTimeMillis());

  public final long requestId;
  public final String label;
  public int flags;
  public EncodeRequest encodeRequest;
  public UploadRequest uploadRequest;

  public PublishRequest(String label, EncodeRequest encodeRequest, UploadRequest uploadRequest) {
    this.requestId = nextRequestId.getAndIncrement();
    // The default flags of 1 match the default PublishTaskListener.acceptsType.
    this.flags = 1;
    // TextUtils.equals treats two null paths as equal, so that pair passes.
    if (encodeRequest != null && uploadRequest != null
        && !TextUtils.equals(encodeRequest.outputPath, uploadRequest.mFilePath))
      throw new IllegalArgumentException("encode target file and upload source file should be the same.");
    this.encodeRequest = encodeRequest;
    this.uploadRequest = uploadRequest;
    this.label = label;
  }
}
