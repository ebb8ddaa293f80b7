package com.dalrario.kwik.yodaweb.bridge.model.params.component

import com.google.gson.annotations.SerializedName

/**
 * 网页发布: mediaType为"image"或"video"; direct为true时直接发布, 否则按target去发布页("post")或编辑器("edit")
 */
class PublishPhotoModel {
  @JvmField
  @SerializedName("url")
  var url: String? = null

  @JvmField
  @SerializedName("mediaType")
  var mediaType: String? = null

  @JvmField
  @SerializedName("direct")
  var direct: Boolean? = null

  @JvmField
  @SerializedName("target")
  var target: String? = null
}
