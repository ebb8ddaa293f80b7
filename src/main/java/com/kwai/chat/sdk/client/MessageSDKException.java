/*
 * Checked exception that carries an integer error code and an optional message; the one-argument
 * constructor leaves the message null.
 */
package com.kwai.chat.sdk.client;

public class MessageSDKException extends java.lang.Exception {
  private int errCode;
  private String errMsg;

  public MessageSDKException(int errCode) {
    this(errCode, null);
  }

  public MessageSDKException(int errCode, String errMsg) {
    super(errMsg);
    this.errCode = errCode;
    this.errMsg = errMsg;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public int getErrCode() {
    return errCode;
  }
}
