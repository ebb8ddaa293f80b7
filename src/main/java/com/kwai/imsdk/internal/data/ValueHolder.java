/*
 * Pairs a result code with an optional value and a tag; value is null when only a code is given,
 * and setTag returns this for chaining.
 */
package com.kwai.imsdk.internal.data;

public class ValueHolder<T> {
  private T value;
  private int code;
  private String tag;

  public ValueHolder(int code) {
    this.code = code;
  }

  public ValueHolder(int code, T message) {
    this.value = message;
    this.code = code;
  }

  public ValueHolder<T> setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public T getValue() {
    return value;
  }

  public String getTag() {
    return tag;
  }

  public int getCode() {
    return code;
  }
}
