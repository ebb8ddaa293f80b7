/*
 * Gson-mapped user profile result: a success message plus name, text, sex, city code and head
 * image URL, all stored as strings.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class UserInfo2 {
  @SerializedName("success_msg")
  public String mSuccessMessage;
  @SerializedName("user_name")
  public String mUserName;
  @SerializedName("user_text")
  public String mUserText;
  @SerializedName("user_sex")
  public String mUserSex;
  @SerializedName("cityCode")
  public String mCityCode;
  @SerializedName("headurl")
  public String mHeadUrl;
}
