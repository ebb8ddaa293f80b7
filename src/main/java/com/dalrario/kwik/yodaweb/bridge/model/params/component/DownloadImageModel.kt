package com.dalrario.kwik.yodaweb.bridge.model.params.component

import com.google.gson.annotations.SerializedName

/**
 * 下载图片: uri为保存目录
 */
class DownloadImageModel {
  @JvmField
  @SerializedName("id")
  var id: String? = null

  @JvmField
  @SerializedName("imageUrl")
  var imageUrl: String? = null

  @JvmField
  @SerializedName("uri")
  var uri: String? = null
}
