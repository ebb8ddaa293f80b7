/*
 * Pairs a Language with whether it is the current language; Gson maps the keys "language" and
 * "isSelected".
 */
package com.dalrario.kwik.homepage.language.model;

import com.google.gson.annotations.SerializedName;

public final class LanguageItem {
  @SerializedName("language")
  public Language mLanguage;
  @SerializedName("isSelected")
  public boolean mIsSelected;
}
