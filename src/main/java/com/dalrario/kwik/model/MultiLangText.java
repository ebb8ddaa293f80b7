/*
 * Gson model with one string per language, each field bound to a two-letter ISO 639-1 code key; a
 * key missing from the JSON leaves its field null.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class MultiLangText {
  @SerializedName("en")
  public String mEn;
  @SerializedName("hi")
  public String mHi;
  @SerializedName("bn")
  public String mBn;
  @SerializedName("te")
  public String mTe;
  @SerializedName("mr")
  public String mMr;
  @SerializedName("ta")
  public String mTa;
  @SerializedName("ur")
  public String mUr;
  @SerializedName("gu")
  public String mGu;
  @SerializedName("kn")
  public String mKn;
  @SerializedName("pt")
  public String mPt;
  @SerializedName("pa")
  public String mPa;

}
