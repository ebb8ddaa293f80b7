/*
 * Builds an upload music entry from the metadata's "id" and "type" plus the given record type.
 */
package com.dalrario.kwik.publish.upload.params;

import org.json.JSONObject;

public final class MusicMetaJson {
  private final JSONObject musicMeta;
  private final int recordType;

  public MusicMetaJson(JSONObject meta, int recordType) {
    this.musicMeta = meta;
    this.recordType = recordType;
  }

  public JSONObject toJson() {
    // A null meta gives null; a missing or mistyped key throws inside the try, and that also ends
    // in null.
    if (musicMeta == null) return null;

    try {
      JSONObject musicJson = new JSONObject();
      musicJson.put("musicId", musicMeta.getLong("id"));
      musicJson.put("musicType", musicMeta.getInt("type"));
      musicJson.put("recordType", recordType);
      return musicJson;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
}
