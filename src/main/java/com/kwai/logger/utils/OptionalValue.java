package com.kwai.logger.utils;

/**
 * A value that may be absent; or() gives the fallback for an absent one.
 */
public final class OptionalValue<T> {

  private final T value;

  private OptionalValue(T value) {
    this.value = value;
  }

  public static <T> OptionalValue<T> fromNullable(T value) {
    return new OptionalValue<>(value);
  }

  public T or(T defaultValue) {
    return value != null ? value : defaultValue;
  }
}
