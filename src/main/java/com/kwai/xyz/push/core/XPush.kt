package com.kwai.xyz.push.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.kwai.xyz.push.core.config.PushConfig
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.init.LoggerInitializer
import com.kwai.xyz.push.core.init.PushInitializer
import com.kwai.xyz.push.core.init.PushLogDelegate
import com.kwai.xyz.push.core.logger.MessageLogRecorder
import com.kwai.xyz.push.core.processor.UserUnlockReceiver
import com.kwai.xyz.push.core.processor.XPushProcessor
import com.kwai.xyz.push.core.pull.worker.PushPullWorker
import com.kwai.xyz.push.core.register.XPushRegisterReceiver
import com.kwai.xyz.push.core.util.lifecycle.ProcessLifecycle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The push SDK's entry: keeps the app's context and config, the channels and loggers that plug in,
 * and starts config fetching, periodic pulling and showing of stored pushes.
 */
object XPush {

    @JvmStatic
    lateinit var globalContext: Context
        private set

    @JvmStatic
    lateinit var initConfig: XPushConfig
        private set

    @JvmStatic
    val loggers: MutableList<PushLogDelegate> = CopyOnWriteArrayList()

    @JvmStatic
    val mainHandler = Handler(Looper.getMainLooper())

    private val initializers = LinkedHashMap<XPushChannel, PushInitializer>()

    /**
     * Channels start here only when the config asks to register at start; otherwise on login.
     */
    @JvmStatic
    fun initialize(application: Application, config: XPushConfig) {
        globalContext = application
        initConfig = config
        ProcessLifecycle.register(application)
        UserUnlockReceiver.register()
        PushConfig.initialize()
        PushPullWorker.schedulePeriodicWork()
        if (config.shouldRegisterAtStart()) {
            startChannels()
        }
        XPushProcessor.tryToShowPushAsync()
    }

    @JvmStatic
    fun putPushInitializer(channel: XPushChannel, initializer: PushInitializer) {
        initializers[channel] = initializer
    }

    @JvmStatic
    fun putLogger(logger: LoggerInitializer) {
        loggers.add(logger)
    }

    @JvmStatic
    fun onPushClicked(intent: Intent) {
        MessageLogRecorder.onClicked(intent)
    }

    @JvmStatic
    fun onUserLogin() {
        startChannels()
        XPushRegisterReceiver.sendUploadToken()
    }

    @JvmStatic
    fun onUserLogout(userId: Long) {
        XPushRegisterReceiver.sendUnbindUserId(userId)
    }

    private fun startChannels() {
        initializers.values.forEach {
            if (it.isEnabled() && !it.isRunning()) {
                it.start()
            }
        }
    }
}
