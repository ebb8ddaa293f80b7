package com.kwai.yoda.tool;

import com.google.gson.JsonParseException;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;

/**
 * The error code a failed bridge call answers with.
 */
public final class ErrorUtils {

  private ErrorUtils() {
  }

  public static int getErrorCode(Throwable throwable) {
    if (throwable instanceof YodaException) {
      return ((YodaException) throwable).code;
    }
    // params the page sent that are not the JSON the function reads
    if (throwable instanceof JsonParseException || throwable instanceof JSONException) {
      return 125006;
    }
    return 125002;
  }
}
