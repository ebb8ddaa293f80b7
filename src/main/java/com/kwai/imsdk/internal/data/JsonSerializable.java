package com.kwai.imsdk.internal.data;

import org.json.JSONObject;

// Objects that can be written as JSON
public interface JsonSerializable {
  /**
   * Implementations here log JSON errors and still return an object.
   */
  JSONObject toJson();
}
