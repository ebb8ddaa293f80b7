/*
 * Gson-mapped music list response that returns its "musics" array as the page items and also keeps
 * the llsid and ussid strings from the payload.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

import java.util.List;

public class MusicResponse extends ResponseList<Music> {
  @SerializedName("musics")
  public List<Music> mMusics;
  @SerializedName("llsid")
  public String mLlsid;
  @SerializedName("ussid")
  public String mUssid;

  @Override
  public List<Music> getItems() {
    return mMusics;
  }
}
