/*
 * Gson model for a toast request. It holds a Type parsed from the strings normal, success or
 * error, and the text. An unknown type string leaves type null.
 */
package com.dalrario.kwik.yodaweb.bridge.model.params.ui

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.params.BaseParams

class JsToastParams : BaseParams() {
  @JvmField
  @SerializedName("type")
  var type: Type? = null

  @JvmField
  @SerializedName("text")
  var text: String? = null

  enum class Type {
    @SerializedName("normal")
    NORMAL,
    @SerializedName("success")
    SUCCESS,
    @SerializedName("error")
    ERROR
  }
}
