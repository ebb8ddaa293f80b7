package com.dalrario.kwik.sticker.icon.model.giphy;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One search result: its id and its renditions by name ("fixed_width", "original", ...).
 */
public class GiphyImage {
  @SerializedName("id")
  public String mId;
  @SerializedName("images")
  public Map<String, Rendition> mImages;

  public static class Rendition {
    @SerializedName("url")
    public String mUrl;
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
  }
}
