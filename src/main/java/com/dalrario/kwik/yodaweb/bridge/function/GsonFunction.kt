/*
 * Base class for bridge functions whose string argument is JSON. handle parses the JSON into the
 * PARAMS type and passes it to the subclass's handleRequest, inside a task posted through
 * ThreadUtils3. Failures become error replies instead of propagating: a YodaException keeps its
 * own code, and any other throwable is reported as 125002 with its message.
 */
package com.dalrario.kwik.yodaweb.bridge.function

import com.google.gson.Gson
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.util.ThreadUtils3
import com.kwai.yoda.bridge.YodaException
import java.lang.reflect.ParameterizedType

/**
 * 使用Gson解析参数的Function基类
 */
abstract class GsonFunction<PARAMS>(activity: YodaWebActivity) : BaseWebFunction(activity) {

    abstract fun handleRequest(callbackId: String?, functionName: String?, params: PARAMS?, url: String?)

    /**
     * This is final so every subclass goes through the parse and the error mapping; subclasses
     * implement handleRequest instead.
     */
    final override fun handle(callbackId: String?, functionName: String?, params: String?, url: String?) {
        ThreadUtils3.post {
            try {
                handleRequest(callbackId, functionName, parseParams(params), url)
            } catch (e: YodaException) {
                resolveError(callbackId, functionName, e.code, e.message, url)
            } catch (e: Throwable) {
                resolveError(callbackId, functionName, 125002, e.message, url)
            }
        }
    }

    /**
     * A null JSON string yields null params, so every handleRequest must accept null.
     */
    private fun parseParams(json: String?): PARAMS? {
        if (json == null) {
            return null
        }

        // 参数类型就是PARAMS, 运行时会解析到具体类型
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        // The cast holds only when the argument is a plain class. A generic argument such as
        // List<X> throws here, which also ends up as 125002.
        return Gson().fromJson(json, type as Class<PARAMS>)
    }

}
