// Stand-in for Fast Android Networking (not served): downloads a file with the served OkHttp.
package com.androidnetworking.error;

public class ANError extends Exception {
  private final int errorCode;
  private final String errorDetail;

  public ANError(int errorCode, String errorDetail, Throwable cause) {
    super(errorDetail, cause);
    this.errorCode = errorCode;
    this.errorDetail = errorDetail;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorDetail() {
    return errorDetail;
  }
}
