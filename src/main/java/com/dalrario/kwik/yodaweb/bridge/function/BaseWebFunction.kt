/*
 * Base class for bridge functions tied to a YodaWebActivity. Each function's bridge name comes
 * from its class name and its module from its package.
 */
package com.dalrario.kwik.yodaweb.bridge.function

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.kwai.yoda.function.BaseFunction

abstract class BaseWebFunction(val activity: YodaWebActivity) : BaseFunction(activity.setupFragment()) {

    /**
     * The first letter is lowercased and "Function" is removed, so CopyToClipboardFunction becomes
     * copyToClipboard.
     */
    val functionName: String
        get() = javaClass.simpleName.decapitalize().replace("Function", "")

    val moduleName: String
        get() = javaClass.`package`!!.name.split(".").last()

}
