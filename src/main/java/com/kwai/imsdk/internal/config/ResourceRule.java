package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Resource exchange rules
 */
public class ResourceRule implements Serializable {

  private static final long serialVersionUID = 1582318663029235456L;

  // Whether to verify
  @SerializedName(value = "needVerify")
  public boolean mNeedVerify;

  // URL template
  @SerializedName(value = "url")
  public String mUrl;

  // WEBP format URL template
  @SerializedName(value = "webpUrl")
  public String mWebpUrl;

  // Scale part URL template
  @SerializedName(value = "scale")
  public String mScalePart;

  // WEBP format Scale URL template
  @SerializedName(value = "webpScaleUrl")
  public String mWebpScaleUrl;

  // Rule types
  @SerializedName(value = "type")
  public int mType;

  /**
   * Resolve the resource download link
   * Four variants are supported:
   * 1. Ordinary resources
   * 2. WEBP resources
   * 3. Scaled resources
   * 4. Scaled WEBP resources
   *
   * @param needWebp  is used to indicate whether the resource is in webp format
   * @param needScale is used to indicate whether the resource is a scaled resource
   * @return Resource download address
   */
  public String resolveUrl(boolean needWebp, boolean needScale) {
    // Only the plain scaled variant is built by appending mScalePart to mUrl; the WEBP variants
    // use their own full templates. If mUrl or mScalePart is null, concatenation yields the text
    // "null".
    return needWebp ?
        (needScale ? mWebpScaleUrl : mWebpUrl) :
        (needScale ? mUrl + mScalePart : mUrl);
  }
}
