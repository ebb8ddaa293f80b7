/*
 * Checked exception that carries a numeric result code, an error message and an optional payload
 * value set after construction.
 */
package com.kwai.imsdk.internal.data;

public class FailureException extends Exception {
  private static final long serialVersionUID = -8324500884210429211L;

  private int mResultCode;
  private String mErrorMsg;
  private Object mValue;

  public FailureException() {

  }

  /**
   * The message goes only to mErrorMsg and is not passed to Exception, so getMessage() stays null;
   * read it through getErrorMsg.
   */
  public FailureException(int resultCode, String errorMsg) {
    mErrorMsg = errorMsg;
    mResultCode = resultCode;
  }

  public FailureException setValue(Object value) {
    mValue = value;
    return this;
  }

  public Object getValue() {
    return mValue;
  }

  public String getErrorMsg() {
    return mErrorMsg;
  }

  public int getResultCode() {
    return mResultCode;
  }
}
