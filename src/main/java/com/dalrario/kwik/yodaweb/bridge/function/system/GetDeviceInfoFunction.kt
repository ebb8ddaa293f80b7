/*
 * Answers a bridge request for device details by filling one JsDeviceInfoResult.DeviceInfo and
 * resolving it in a single success result. The values come from the host activity's own package
 * info, AppConfig, Build, the default Locale, NetworkUtil and ScreenUtil. The request data is
 * never read.
 */
package com.dalrario.kwik.yodaweb.bridge.function.system

import android.os.Build
import com.dalrario.kwik.AppConfig
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.result.system.JsDeviceInfoResult
import com.dalrario.util.NetworkUtil
import com.dalrario.util.ScreenUtil
import java.util.Locale

class GetDeviceInfoFunction(activity: YodaWebActivity) : GsonFunction<Any>(activity) {

  private val hostActivity = activity

  override fun handleRequest(
    namespace: String?,
    callbackId: String?,
    data: Any?,
    sessionId: String?
  ) {
    val jsDeviceInfoResult = JsDeviceInfoResult()
    val deviceInfo = JsDeviceInfoResult.DeviceInfo()
    // A null versionName is sent as an empty string, so the page always gets a string.
    deviceInfo.appVersion =
      hostActivity.packageManager.getPackageInfo(hostActivity.packageName, 0).versionName ?: ""
    deviceInfo.manufacturer = AppConfig.getManufacturer()
    deviceInfo.model = Build.MODEL
    deviceInfo.systemVersion = AppConfig.getSystemVersion()
    deviceInfo.uuid = AppConfig.getDid()
    // Locale.toString joins language and country with an underscore, so US English is sent as
    // "en_US".
    deviceInfo.locale = Locale.getDefault().toString()
    deviceInfo.networkType = NetworkUtil.getNetworkType()
    deviceInfo.screenWidth = ScreenUtil.getScreenWidth()
    deviceInfo.screenHeight = ScreenUtil.getScreenHeight()
    // Attaching the info here is what puts it under the "data" key of the JSON result.
    jsDeviceInfoResult.mDeviceInfo = deviceInfo
    resolve(jsDeviceInfoResult, namespace, callbackId, null, sessionId)
  }
}
