/*
 * Success result that carries device details back to the page. Gson serializes the nested
 * DeviceInfo under the key "data". DeviceInfo holds nullable strings describing the app, network,
 * hardware, system, locale and device id, plus two integer screen sizes.
 */
package com.dalrario.kwik.yodaweb.bridge.model.result.system

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult

class JsDeviceInfoResult : JsSuccessResult() {
  @JvmField
  @SerializedName("data")
  var mDeviceInfo: DeviceInfo? = null

  class DeviceInfo {
    @JvmField
    @SerializedName("appVersion")
    var appVersion: String? = null

    @JvmField
    @SerializedName("networkType")
    var networkType: String? = null

    @JvmField
    @SerializedName("manufacturer")
    var manufacturer: String? = null

    @JvmField
    @SerializedName("model")
    var model: String? = null

    @JvmField
    @SerializedName("systemVersion")
    var systemVersion: String? = null

    @JvmField
    @SerializedName("locale")
    var locale: String? = null

    @JvmField
    @SerializedName("uuid")
    var uuid: String? = null

    /**
     * This is a primitive that defaults to 0 rather than null, so an unset size still serializes
     * as 0.
     */
    @JvmField
    @SerializedName("screenWidth")
    var screenWidth: Int = 0

    @JvmField
    @SerializedName("screenHeight")
    var screenHeight: Int = 0

  }
}
