/*
 * Adapts a (code, value) pair, passed to the constructor in that order, to TargetInfo2: getTarget
 * returns value, getTargetType returns code.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.TargetInfo2;

public class ChatTarget implements TargetInfo2 {
  private String value;
  private int code;

  public ChatTarget(int code, String value) {
    this.value = value;
    this.code = code;
  }

  @Override
  public String getTarget() {
    return value;
  }

  @Override
  public int getTargetType() {
    return code;
  }
}
