package com.dalrario.kwik.retrofit;

import com.google.gson.Gson;

/**
 * The app's one Gson, {@link GsonHolder#GSON}, for the code that reaches it by this name.
 */
public final class JsonDataParser {
  public static final Gson INSTANCE = GsonHolder.GSON;

  private JsonDataParser() {
  }
}
