package com.dalrario.kwik.yodaweb.bridge.model.result.component

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult

/**
 * 选中的国家区号, 不带"+"
 */
class JsPhoneCodeResult : JsSuccessResult() {
  @SerializedName("phoneCode")
  private var phoneCode: String? = null

  fun setPhoneCode(phoneCode: String?) {
    this.phoneCode = phoneCode
  }
}
