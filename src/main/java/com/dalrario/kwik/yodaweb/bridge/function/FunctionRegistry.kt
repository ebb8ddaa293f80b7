/*
 * Creates one instance of every web function for a given activity and registers each one on the
 * JavaScript bridge of that activity's fragment. Each function is keyed by the module name and
 * function name that BaseWebFunction derives from its package and class. The grouping comments
 * below therefore match the packages the classes live in. Every function object keeps the activity
 * it was built with, so registration is tied to that one activity.
 */
package com.dalrario.kwik.yodaweb.bridge.function

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.component.BindPhoneFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.CopyToClipboardFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.DownloadFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.LogoutFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.PublishPhotoFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.SelectCountryPhoneCodeFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.SelectPhotoFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.SendSMSFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.ShareFunction
import com.dalrario.kwik.yodaweb.bridge.function.component.UploadContactsFunction
import com.dalrario.kwik.yodaweb.bridge.function.interact.HasInstallAppFunction
import com.dalrario.kwik.yodaweb.bridge.function.interact.SelectAndUploadMediaFunction
import com.dalrario.kwik.yodaweb.bridge.function.interact.SubmitDataFunction
import com.dalrario.kwik.yodaweb.bridge.function.mv.GoToMakeTemplateFunction
import com.dalrario.kwik.yodaweb.bridge.function.view.ExitWebViewFunction
import com.dalrario.kwik.yodaweb.bridge.function.view.LoadUrlOnNewPageFunction
import com.dalrario.kwik.yodaweb.bridge.function.view.PopBackFunction

/**
 * 注册Function
 */
object FunctionRegistry {

    /**
     * Each call builds fresh function objects, so calling it twice for the same activity hands
     * every name to the bridge a second time.
     */
    fun registerAll(activity: YodaWebActivity) {
        // View相关
        registerFunction(ExitWebViewFunction(activity))
        registerFunction(LoadUrlOnNewPageFunction(activity))
        registerFunction(PopBackFunction(activity))

        // Interact相关
        registerFunction(HasInstallAppFunction(activity))
        registerFunction(SelectAndUploadMediaFunction(activity))
        registerFunction(SubmitDataFunction(activity))

        // Component相关
        registerFunction(BindPhoneFunction(activity))
        registerFunction(CopyToClipboardFunction(activity))
        registerFunction(LogoutFunction(activity))
        registerFunction(PublishPhotoFunction(activity))
        registerFunction(DownloadFunction(activity))
        registerFunction(SelectCountryPhoneCodeFunction(activity))
        registerFunction(SelectPhotoFunction(activity))
        registerFunction(SendSMSFunction(activity))
        registerFunction(ShareFunction(activity))
        registerFunction(UploadContactsFunction(activity))

        // This class is in the mv package, so it registers under module mv as goToMakeTemplate.
        registerFunction(GoToMakeTemplateFunction(activity))
    }

    private fun registerFunction(function: BaseWebFunction) {
        // When setupFragment returns null, the function is skipped without any error, and its name
        // is simply absent from the bridge.
        function.activity.setupFragment()?.let {
            // Example: PopBackFunction in the view package registers as module view, function
            // popBack.
            it.javascriptBridge.registerFunction(function.moduleName, function.functionName, function)
        }
    }
}
