/*
 * Answers questions about the running app through XPush.globalContext: its package name, whether
 * this process is the main one or the one named with the :push_service suffix, and the target SDK
 * level. The package name and the process name are each computed once and cached for the life of
 * the process.
 */
package com.kwai.xyz.push.core.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import com.kwai.xyz.push.core.XPush

object AppEnvironment {
  private val packageNameLazy = lazy { XPush.globalContext.packageName }


  fun getPackageName2() = packageNameLazy.value

  fun isMainProcess() = getPackageName2() == getCurrentProcessName2()

  /**
   * For example, package com.example.app matches the process com.example.app:push_service; if the
   * process name is null, both this check and isMainProcess return false.
   */
  fun isPushProcess() = getCurrentProcessName2() == getPackageName2() + ":push_service"

  // Name of the running process whose pid matches this one, or null when not found
  private val currentProcessNameLazy = lazy {
    val myPid = Process.myPid()
    val manager = XPush.globalContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    manager?.runningAppProcesses?.firstOrNull { it.pid == myPid }?.processName
  }

  private fun getCurrentProcessName2() = currentProcessNameLazy.value


  fun isTargetApiAtLeast(api: Int): Boolean {
    return getTargetApi() >= api
  }

  fun getTargetApi(): Int {
    val context: Context = XPush.globalContext
    try {
      val appInfo = context.applicationInfo
      if (appInfo != null) {
        return appInfo.targetSdkVersion
      } else {
        val packageName = context.packageName
        val applicationInfo =
          context.packageManager.getApplicationInfo(packageName, 0)
        if (applicationInfo != null) {
          return applicationInfo.targetSdkVersion
        }
      }
    } catch (e: Exception) {
      PushLogger.error("XAppInfoUtils", "getTargetApi: ", e)
    }
    // Reached when neither lookup yields an info object or one of them throws, so
    // isTargetApiAtLeast is then false for any positive api.
    return 0
  }
}
