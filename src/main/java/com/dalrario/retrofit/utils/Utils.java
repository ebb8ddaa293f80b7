package com.dalrario.retrofit.utils;

import okhttp3.Request;

/**
 * Numbers that travel with a request as headers (the timings the logging layer records).
 */
public final class Utils {
  private Utils() {
  }

  public static Request addHeader(Request request, String name, long value) {
    return request.newBuilder().header(name, String.valueOf(value)).build();
  }

  /**
   * The header's value as a number, or null when the request has no such header or it is no
   * number.
   */
  public static Long getHeaderValue(Request request, String name) {
    String value = request.header(name);
    if (value == null) {
      return null;
    }
    try {
      return Long.valueOf(value);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
