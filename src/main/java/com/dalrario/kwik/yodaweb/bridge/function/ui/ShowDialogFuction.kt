/*
 * Builds and shows a cancelable DesignAlertDialog from the page's JsDialogParams. It sets the
 * title and message, then adds an optional negative button and an optional positive button.
 * Clicking a button runs that button's action list in order. An action with a non-empty mUrl and a
 * type is dispatched by type: JS_CALLBACK evaluates mUrl as script in the web view, WEB loads it
 * as a page, and any other type goes to ActionRouter. No result is resolved back to the caller.
 */
package com.dalrario.kwik.yodaweb.bridge.function.ui

import android.text.TextUtils
import com.dalrario.kwik.design.dialog.DesignAlertDialog
import com.dalrario.kwik.model.ActionType
import com.dalrario.kwik.util.action.ActionRouter
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.webview.jsmodel.ui.JsDialogParams
import com.dalrario.util.DialogUtils

class ShowDialogFuction(activity: YodaWebActivity) : GsonFunction<JsDialogParams>(activity) {

  override fun handleRequest(namespace: String?, callbackId: String?, data: JsDialogParams?, sessionId: String?) {
    val params = data

    val builder = DesignAlertDialog.Builder()
    builder.setTitle(params?.title).setMessage(params?.content)
    builder.setCancelable(true)

    // With null params the method returns here after the builder is already set up. No dialog is
    // shown and the callback is never resolved.
    val negativeButton = (params ?: return).negativeButton
    if (negativeButton != null) builder.setNegativeButton(negativeButton.text ?: "",
      object : DesignAlertDialog.OnButtonClickListener {
        override fun onClick(dialog: DesignAlertDialog) {
          val actions = negativeButton.actions
          if (actions != null) {
            for (action in actions) {
              // An action without a URL or without a type is skipped. The actions after it still
              // run.
              if (TextUtils.isEmpty(action.mUrl) || action.mActionType == null) {
                continue
              }
              if (action.mActionType == ActionType.JS_CALLBACK) {
                if (!TextUtils.isEmpty(action.mUrl)) {
                  webView.evaluateJavascript(action.mUrl)
                }
              } else if (action.mActionType == ActionType.WEB) {
                webView.loadUrl(action.mUrl)
              } else {
                ActionRouter.route(action)
              }
            }
          }
        }
      })

    val positiveButton = params.positiveButton
    if (positiveButton != null) {
      // A missing colorType falls back to POSITIVE. The color is applied to the positive button
      // only, and the negative button keeps the builder's default.
      val colorType = positiveButton.colorType ?: JsDialogParams.ColorType.POSITIVE
      builder.setPositiveColorRes(colorType.mTextColorRes)
      // A null button text becomes an empty label rather than hiding the button.
      builder.setPositiveButton(positiveButton.text ?: ""
        , object : DesignAlertDialog.OnButtonClickListener {
        override fun onClick(dialog: DesignAlertDialog) {
          val actions = positiveButton.actions
          if (actions != null) {
            for (action in actions) {
              if (TextUtils.isEmpty(action.mUrl) || action.mActionType == null) {
                continue
              }
              if (action.mActionType == ActionType.JS_CALLBACK) {
                if (!TextUtils.isEmpty(action.mUrl)) {
                  webView.evaluateJavascript(action.mUrl)
                }
              } else if (action.mActionType == ActionType.WEB) {
                webView.loadUrl(action.mUrl)
              } else {
                ActionRouter.route(action)
              }
            }
          }
        }
      })
    }
    val commonDialog = builder.build()
    // The dialog is shown as a fragment on the host activity. Clicks run later, on the web view
    // held by this function.
    DialogUtils.showFragment(activity, commonDialog)
  }
}
