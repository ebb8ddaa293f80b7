/*
 * Supplies one shared Gson instance, created on the first getGson call.
 */
package com.kwai.xyz.push.core.util

import com.google.gson.Gson

object JsonHelper {
  private val gsonLazy = lazy { Gson() }

  fun getGson() = gsonLazy.value
}
