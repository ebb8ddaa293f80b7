/*
 * Answers a web-page bridge call by checking whether the package named in the request's
 * mIdentifier is installed. It resolves the callback with a success result if so, and with error
 * code 999002 otherwise.
 */
package com.dalrario.kwik.yodaweb.bridge.function.interact

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.webview.jsbridge.model.system.InstalledAppParams
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult
import com.dalrario.util.PackageUtils

/**
 * Tells the web page whether the given app is installed on the device
 */
class HasInstallAppFunction(activity: YodaWebActivity): GsonFunction<InstalledAppParams>(activity){
    override fun handleRequest(callbackId: String?, functionName: String?, params: InstalledAppParams?, moduleName: String?) {
        // A null params passes a null identifier straight into isPackageInstalled.
        if(PackageUtils.isPackageInstalled(params?.mIdentifier))
            resolve(JsSuccessResult(), callbackId, functionName, null, moduleName)
        else
            resolveError(callbackId, functionName, 999002, null, moduleName)
    }
}
