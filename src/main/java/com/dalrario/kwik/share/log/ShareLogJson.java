/*
 * Turns a ClientEvent.ShareEvent into the JSON string used as the Kanas task details. The numeric
 * source, status, step, content type and platform become enum constant names, and the other fields
 * are copied as they are.
 */
package com.dalrario.kwik.share.log;

import com.google.gson.JsonObject;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

final class ShareLogJson {
  static String toJson(ClientEvent.ShareEvent shareEvent) {
    JsonObject json = new JsonObject();
    json.addProperty("source", sourceName(shareEvent.source));
    json.addProperty("status", statusName(shareEvent.status));
    json.addProperty("step", stepName(shareEvent.step));
    json.addProperty("contentType", contentTypeName(shareEvent.contentType));
    json.addProperty("platform", platformName(shareEvent.platform));
    json.addProperty("url", shareEvent.url);
    json.addProperty("failureReason", shareEvent.failureReason);
    json.addProperty("urlParams", shareEvent.urlParams);
    json.addProperty("authorId", shareEvent.authorId);
    json.addProperty("photoId", shareEvent.photoId);
    json.addProperty("expTag", shareEvent.expTag);
    json.addProperty("expTag0", shareEvent.expTag0);
    json.addProperty("shortenUrlCost", shareEvent.shortenUrlCost);
    json.addProperty("downloadCost", shareEvent.downloadCost);
    json.addProperty("watermarkCost", shareEvent.watermarkCost);
    return json.toString();
  }

  private static String sourceName(int source) {
    // Plain index lookup: source 2 gives PHOTO_DETAIL. A negative or too large value throws
    // ArrayIndexOutOfBoundsException, which propagates out of ShareLogBuilder.report.
    return ShareEvent.Source.values()[source].name();
  }

  private static String statusName(int status) {
    return ShareEvent.Status.values()[status].name();
  }

  private static String stepName(int status) {
    return ShareEvent.Step.values()[status].name();
  }

  private static String contentTypeName(int contentType) {
    return ShareEvent.ContentType.values()[contentType].name();
  }

  private static String platformName(int platform) {
    // Platform values come from PlatformMapper.getPlatformType, so the constant order of
    // ThirdPartyPlatform has to agree with the numbers that mapper returns.
    return ThirdPartyPlatform.values()[platform].name();
  }
}
