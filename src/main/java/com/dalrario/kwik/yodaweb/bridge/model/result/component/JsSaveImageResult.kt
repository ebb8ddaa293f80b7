package com.dalrario.kwik.yodaweb.bridge.model.result.component

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult

class JsSaveImageResult : JsSuccessResult() {
  @SerializedName("id")
  private var id: String? = null

  fun setId(id: String?) {
    this.id = id
  }
}
