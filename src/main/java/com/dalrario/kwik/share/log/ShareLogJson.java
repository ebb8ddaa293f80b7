package com.dalrario.kwik.share.log;

import com.google.gson.JsonObject;
import com.kuaishou.a.a.b.a.a.a_2.o;

/**
 * Turns the int fields back into enum names by ordinal. A value outside an enum's range throws
 * ArrayIndexOutOfBoundsException, and report then throws after LogManager has already logged the
 * event.
 */
final class ShareLogJson {
  static String toJson(o shareEvent) {
    JsonObject json = new JsonObject();
    json.addProperty("source", sourceName(shareEvent.a));
    json.addProperty("status", statusName(shareEvent.b));
    json.addProperty("step", stepName(shareEvent.o));
    json.addProperty("contentType", contentTypeName(shareEvent.c));
    json.addProperty("platform", platformName(shareEvent.d));
    json.addProperty("url", shareEvent.h);
    json.addProperty("failureReason", shareEvent.i);
    json.addProperty("urlParams", shareEvent.l);
    json.addProperty("authorId", shareEvent.e);
    json.addProperty("photoId", shareEvent.f_3);
    json.addProperty("expTag", shareEvent.g);
    json.addProperty("expTag0", shareEvent.j);
    json.addProperty("shortenUrlCost", shareEvent.p);
    json.addProperty("downloadCost", shareEvent.r);
    json.addProperty("watermarkCost", shareEvent.q);
    return json.toString();
  }

  private static String sourceName(int source) {
    return ShareEvent.Source.values()[source].name();
  }

  private static String statusName(int status) {
    return ShareEvent.Status.values()[status].name();
  }

  /**
   * Takes the step ordinal, despite the parameter name.
   */
  private static String stepName(int status) {
    return ShareEvent.Step.values()[status].name();
  }

  private static String contentTypeName(int contentType) {
    return ShareEvent.ContentType.values()[contentType].name();
  }

  private static String platformName(int platform) {
    return ThirdPartyPlatform.values()[platform].name();
  }
}
