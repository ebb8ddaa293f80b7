/*
 * Collects string upload fields in an ArrayMap and hands out a read-only view, so callers copy it
 * before adding their own keys.
 */
package com.dalrario.kwik.publish.upload.params;

import java.util.Collections;
import java.util.Map;

public final class UploadParams {
  private final Map<String, String> params = new androidx.collection.ArrayMap<>();

  public void put(String key, String value) {
    params.put(key, value);
  }

  public Map<String, String> getParams() {
    return Collections.unmodifiableMap(params);
  }
}
