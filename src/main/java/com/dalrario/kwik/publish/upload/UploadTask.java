/*
 * Holds one upload's state: final inputs given at construction and public outputs written as the
 * upload runs and finishes. clone and copy make a shallow copy, which is enough for a snapshot of
 * the primitive progress fields.
 */
package com.dalrario.kwik.publish.upload;

import com.ks.ksuploader.KSUploaderCloseReason;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.retrofit.model.ApiResponse;

public class UploadTask implements Cloneable {

  // input
  public final long taskId;
  /**
   * Holds the file path that UploadFileKeys uses to build the upload key.
   */
  public final UploadRequest callback;
  public final String path;


  // output
  public String token;
  public KSUploaderCloseReason closeReason;

  public float progress;
  public long fileSize;
  public long uploadedBytes;
  public long sentBytes;
  public int httpStatus;
  public int errorCode;

  public int attempts;

  public int status;

  public String resultUrl;
  public long closeCode;
  public int fileResult;
  public int segmentResult;
  public boolean usedFallback;

  public String serverHost;

  public Throwable error;
  public boolean finished;
  /**
   * transient matters only for Java serialization; it has no effect on clone.
   */
  public transient boolean cancelled;
  /**
   * Null until a response arrives; UploadFileKeys.getPostId returns "" in that case.
   */
  public UploadResponse uploadResponse;

  public ApiResponse<UploadResponse> response;

  @Override
  public Object clone() {
    // Delegates to copy so that callers get an UploadTask without a cast.
    return copy();
  }

  public UploadTask(long taskId, String path, UploadRequest callback) {
    this.taskId = taskId;
    this.path = path;
    this.callback = callback;
  }


  /**
   * Object.clone copies every field, so callback, error and the response objects are shared with
   * the original. Because the class implements Cloneable, the catch branch and its null return are
   * never reached.
   */
  public UploadTask copy() {
    try {
      return (UploadTask) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return null;
  }
}
