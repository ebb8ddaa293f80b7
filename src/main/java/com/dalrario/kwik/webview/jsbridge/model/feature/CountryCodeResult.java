package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.dalrario.kwik.webview.jsbridge.model.JsResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The dial code picked for the page, without its leading "+".
 */
public class CountryCodeResult extends JsResponse {
  @SerializedName("countryCode")
  public String mCountryCode;

  public CountryCodeResult(String countryCode) {
    super(1, null);
    mCountryCode = countryCode;
  }
}
