/*
 * When the app is created, this sets up the Yoda web container with a back icon and a timeout
 * value of 5, and then asks Yoda to request its configuration.
 */
package com.dalrario.kwik.yodaweb

import android.app.Application
import com.dalrario.kwik.init.InitModule
import com.kwai.yoda.Yoda
import com.kwai.yoda.YodaInitConfig

class YodaInitModule : InitModule() {
    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        //Yoda初始化
        Yoda.get().initConfig(
            application, YodaInitConfig.Builder(application)
                .setBackIcon(R.drawable.ic_webview_back)
                .setTimeout(5)
                .build()
        )
        Yoda.get().requestConfig()
    }
}
