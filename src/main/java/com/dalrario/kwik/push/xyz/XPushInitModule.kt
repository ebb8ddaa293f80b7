/*
 * Sets up the XPush client when the app starts and keeps it in step with the user's session.
 * onAppCreate points the RPC base URL at any configured API host, then initializes XPush with a
 * config object that reads device, locale and login state from AppConfig and Me on each call. The
 * config's push handler turns a push URI into an Intent, loads cover bitmaps with a 5000 ms
 * timeout and hands messages to an InterceptorRegistry. Lifecycle hooks forward launching intents
 * as push clicks and tell XPush about login and logout, using the saved userId to unbind.
 */
package com.dalrario.kwik.push.xyz

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.dalrario.kwik.AppConfig
import com.dalrario.kwik.config.flags.ConfigFlags
import com.dalrario.kwik.image.loader.ImageConverter
import com.dalrario.kwik.init.InitModule
import com.dalrario.kwik.log.push.PushLog
import com.dalrario.kwik.model.Me
import com.dalrario.kwik.module.impl.ModuleFilter
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge
import com.dalrario.kwik.util.NotificationChannels
import com.kwai.xyz.push.core.BusinessPushHandler
import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.XPushConfig
import com.kwai.xyz.push.core.constants.XPushInterceptResult
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.network.RpcServiceFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

class XPushInitModule : InitModule() {

    /**
     * Holds the id of the user XPush was bound to, set at start or at login. An empty value means
     * no user, which makes the logout unbind skip.
     */
    private var userId = ""
    /**
     * One registry per module, shared by every intercept call from the push handler.
     */
    private val interceptorRegistry = InterceptorRegistry()

    companion object {
        // Converting milliseconds to milliseconds leaves 5000, the timeout loadBitmap passes to
        // ImageConverter.
        private val timeoutMillis = TimeUnit.MILLISECONDS.toMillis(5000)
    }

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        // A session restored at start is unbound at logout like one logged in now.
        if (Me.get().isLogin) {
            userId = Me.get().id
        }
        NotificationChannels.createDefaultChannels()
        // The push calls go to the API host when one is set, as the logs do.
        if (!TextUtils.isEmpty(ConfigFlags.getApiHost())) {
            // Plain http is used, and a trailing slash is appended after the host.
            RpcServiceFactory.baseUrl = "http://" + ConfigFlags.getApiHost() + "/"
        }
        XPush.initialize(application, object : XPushConfig {

            override fun getEnvironment(): Int {
                return if (AppConfig.isUVideo) {
                    4
                } else {
                    5
                }
            }

            override fun getDeviceId(): String {
                return AppConfig.getDid()
            }

            override fun getLocale(): Locale {
                return Locale.getDefault()
            }

            override fun isActivityAllowed(cls: Class<out Activity>): Boolean {
                // Allows just the activities that ModuleFilter counts as home activities.
                return ModuleFilter.isHomeActivity(cls)
            }

            // Login state, id and name are read from Me on each call, so they follow later logins
            // and logouts.
            override fun isLogin(): Boolean {
                val me = Me.get()
                return me.isLogin
            }

            override fun getUserId(): Long {
                val me = Me.get()
                return me.id.toLong()
            }

            override fun getUserName(): String {
                val me = Me.get()
                // Gives an empty name while logged out instead of reading Me's name.
                var userName = ""
                if (me.isLogin) {
                    userName = Me.get().name
                }
                return userName
            }

            override fun getBusinessPushHandler(): BusinessPushHandler {
                return object : BusinessPushHandler {
                    override fun createIntent(uri: String): Intent {
                        var intent: Intent? = ModuleLoader.getModule(TransferModuleBridge::class.java).createIntentViaUri(application, Uri.parse(uri), false)
                        if (intent == null) {
                            val uri = String.format("%s://home", "kwik");
                            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME or Intent.URI_ANDROID_APP_SCHEME);
                        }
                        return intent!!
                    }

                    override fun loadBitmap(coverUrl: String): Bitmap? {
                        return ImageConverter.loadBitmap(coverUrl, timeoutMillis)
                    }

                    override fun intercept(message: XPushMessage): XPushInterceptResult? {
                        // Each incoming message runs through the registry's interceptor chain, and
                        // the chain's result goes back to XPush.
                        return interceptorRegistry.intercept(message)
                    }

                    override fun getChannelName(channelId: Int): String {
                        // Every channel id maps to the same name.
                        return "push"
                    }
                }
            }


            override fun shouldRegisterAtStart(): Boolean {
                return false
            }

            override fun getAppId(): Int {
                return 1000634
            }

        })
    }

    /**
     * Each created activity's intent is passed to XPush as a possible push click. The push log is
     * reported only when the intent carries the xyz_push_message_id extra.
     */
    override fun onActivityCreated2(activity: Activity?) {
        super.onActivityCreated2(activity)
        val intent = activity?.intent
        if (intent != null) {
            XPush.onPushClicked(intent)
            if (intent.hasExtra("xyz_push_message_id")) {
                PushLog.report()
            }
        }
    }

    override fun onUserLogin() {
        super.onUserLogin()
        // Stores the new user's id so onUserLogout can unbind it after Me is cleared.
        XPush.onUserLogin()
        val me = Me.get()
        this.userId = me.id
    }

    override fun onUserLogout() {
        super.onUserLogout()
        // Uses the id saved at login or at start (Me is already cleared here); with no user in
        // this session there is nothing to unbind.
        userId.toLongOrNull()?.let { XPush.onUserLogout(it) }
    }
}
