/*
 * Exposes the Yoda web module to the module loader. It always reports itself available and
 * supplies its init module and activity intents.
 */
package com.dalrario.kwik.yodaweb

import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge

class YodaWebModuleModuleBridgeImpl : YodaWebModuleBridge {

    override fun createInitModule() = YodaInitModule()

    override fun isAvailable() = true

    override fun buildIntent(url: String) = YodaWebActivity.createIntent(url)
}
