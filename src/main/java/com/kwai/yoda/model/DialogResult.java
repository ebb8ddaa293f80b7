package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The button the user chose in a dialog a page showed.
 */
public class DialogResult implements Serializable {
  @SerializedName("result")
  public int mResult = 1;
  @SerializedName("button")
  public String mButton;

  public DialogResult(String button) {
    mButton = button;
  }
}
