package com.kwai.xyz.push.core.network

import android.os.Handler
import android.os.Looper
import com.android.kwai.foundation.network.IRpcService
import com.android.kwai.foundation.network.ThreadType
import com.android.kwai.foundation.network.core.ICancelFeature
import com.android.kwai.foundation.network.core.annotation.BodyParameter
import com.android.kwai.foundation.network.core.annotation.CallThreadType
import com.android.kwai.foundation.network.core.annotation.LogicRecognize
import com.android.kwai.foundation.network.core.annotation.Path
import com.android.kwai.foundation.network.core.annotation.Serializer
import com.android.kwai.foundation.network.core.annotation.method.Post
import com.android.kwai.foundation.network.core.serializers.JsonSerializer
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

/**
 * Builds the push services' clients. A call of an annotated service interface becomes an HTTP
 * request to [baseUrl] joined with the interface's and the method's @Path; @BodyParameter values go
 * as a form, or as one JSON object under @Serializer(JsonSerializer). The reply is parsed with Gson
 * into the callback's response type, and one that the @LogicRecognize class rejects fails the call.
 * Callbacks run on the main thread unless the callback parameter asks for a work thread.
 */
object RpcServiceFactory {

    /** The push server; a setting, pointing at this machine unless the app sets another. */
    @JvmStatic
    var baseUrl = "http://localhost:8080/"

    private val client by lazy { OkHttpClient() }
    private val gson = Gson()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun <T : IRpcService> create(service: Class<T>): T {
        val proxy = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            if (method.declaringClass == Any::class.java) {
                method.invoke(this, *(args ?: emptyArray()))
            } else {
                call(service, method, args ?: emptyArray())
            }
        }
        return service.cast(proxy)!!
    }

    private fun call(service: Class<*>, method: Method, args: Array<Any?>): ICancelFeature {
        val path = (service.getAnnotation(Path::class.java)?.value ?: "") +
                (method.getAnnotation(Path::class.java)?.value ?: "")
        val fields = LinkedHashMap<String, Any?>()
        var callback: IRpcService.CallbackAdapter<Any?>? = null
        var threadType = ThreadType.MainThread
        method.parameterAnnotations.forEachIndexed { i, annotations ->
            val arg = args[i]
            if (arg is IRpcService.CallbackAdapter<*>) {
                @Suppress("UNCHECKED_CAST")
                callback = arg as IRpcService.CallbackAdapter<Any?>
                annotations.filterIsInstance<CallThreadType>().firstOrNull()?.let { threadType = it.value }
            }
            annotations.filterIsInstance<BodyParameter>().firstOrNull()?.let { fields[it.value] = arg }
        }
        val request = Request.Builder().url(baseUrl + path)
        if (method.isAnnotationPresent(Post::class.java)) {
            if (method.getAnnotation(Serializer::class.java)?.value == JsonSerializer::class) {
                request.post(RequestBody.create(MediaType.parse("application/json"), gson.toJson(fields)))
            } else {
                val form = FormBody.Builder()
                fields.forEach { (key, value) -> form.add(key, value?.toString() ?: "") }
                request.post(form.build())
            }
        }
        val responseType = (callback?.javaClass?.genericSuperclass as? ParameterizedType)
                ?.actualTypeArguments?.get(0) ?: String::class.java
        val recognizer = method.getAnnotation(LogicRecognize::class.java)?.value?.java
                ?.newInstance() as? PushNetLogicRecognize
        val target = callback
        val deliver = { block: () -> Unit ->
            if (threadType == ThreadType.WorkThread) block() else mainHandler.post(block)
        }
        val call = client.newCall(request.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { target?.onFailure(e, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (!response.isSuccessful) {
                        throw IOException("HTTP ${response.code()} for ${call.request().url()}")
                    }
                    val body = response.body()?.string()
                    val result: Any? = if (body.isNullOrEmpty()) null else gson.fromJson<Any>(body, responseType)
                    val error = recognizer?.recognize(result)
                    deliver { if (error == null) target?.onSuccess(result) else target?.onFailure(error, result) }
                } catch (e: Exception) {
                    deliver { target?.onFailure(e, null) }
                } finally {
                    response.close()
                }
            }
        })
        return ICancelFeature { call.cancel() }
    }
}
