package com.dalrario.kwik.yodaweb.bridge.model.result

import com.kwai.yoda.function.FunctionResultParams

/**
 * 成功结果, result为1
 */
open class JsSuccessResult : FunctionResultParams() {
  init {
    mResult = 1
  }
}
