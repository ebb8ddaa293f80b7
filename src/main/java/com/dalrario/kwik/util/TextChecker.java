/*
 * Checks a value with a Validator and treats a true result as invalid. In that case it shows an
 * error toast and throws InvalidTextException with the same string resource. checkText uses a
 * validator that flags null or empty strings.
 */
package com.dalrario.kwik.util;

import android.text.TextUtils;

/**
 * String util for check the text valid.
 */
public final class TextChecker {
  private static Validator<String> validator = new EmptyTextValidator();

  public static void checkText(String text, int messageRes) throws InvalidTextException {
    validate(validator, text, messageRes);
  }

  /**
   * Example: checkText("", res) toasts and throws, while " " passes because TextUtils.isEmpty only
   * tests for null or length 0.
   */
  public static <T> void validate(Validator<T> validator, T value, int messageRes) throws InvalidTextException {
    if (validator.check(value)) {
      ToastUtil.error(messageRes);
      throw new InvalidTextException(messageRes);
    }
  }

  private static class EmptyTextValidator implements Validator<String> {
    @Override
    public boolean check(String value) {
      return isEmpty(value);
    }

    public boolean isEmpty(String value) {
      return TextUtils.isEmpty(value);
    }
  }

  public interface Validator<T> {
    boolean check(T value);
  }

  public static class InvalidTextException extends Exception {
    public InvalidTextException(int messageRes) {
      // The message is the string resource resolved through ResourceUtils.
      this(ResourceUtils.getFormattedString(messageRes));
    }

    public InvalidTextException(String message) {
      super(message);
    }
  }
}
