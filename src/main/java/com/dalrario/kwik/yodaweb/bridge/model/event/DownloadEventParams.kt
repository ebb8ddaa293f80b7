package com.dalrario.kwik.yodaweb.bridge.model.event

import com.google.gson.annotations.SerializedName

/**
 * "download"事件的数据: status为1表示进行中/完成, 其他值为错误码
 */
class DownloadEventParams {
  @SerializedName("id")
  private var id: String? = null

  @SerializedName("progress")
  private var progress: Int = 0

  @SerializedName("status")
  private var status: Int = 0

  fun setId(id: String?) {
    this.id = id
  }

  fun setProgress(progress: Int) {
    this.progress = progress
  }

  fun setStatus(status: Int) {
    this.status = status
  }
}
