package com.dalrario.kwik.yodaweb.bridge.model.params.media

import com.google.gson.annotations.SerializedName

class MvTemplateParams {
  @JvmField
  @SerializedName("templateId")
  var templateId: String? = null
}
