package com.dalrario.kwik.yodaweb.bridge.function.ui

import android.text.TextUtils
import com.dalrario.kwik.design.dialog.CommonDialog
import com.dalrario.kwik.model.ActionType
import com.dalrario.kwik.util.action.ActionDispatcher
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.params.ui.JsDialogParams

class ShowDialogFuction(activity: YodaWebActivity) : GsonFunction(activity) {

  override fun handle(namespace: String?, callbackId: String?, data: Any?, sessionId: String?) {
    val params = data as JsDialogParams?

    val builder = CommonDialog.DialogBuilder()
    builder.setTitle(params?.title).setMessage(params?.content)
    builder.setCancelable(true)

    val negativeButton = params?.negativeButton ?: return
    builder.setNegativeButton(negativeButton.text ?: "",
      object : CommonDialog.DialogButtonListener {
        override fun onClick(dialog: CommonDialog) {
          val actions = negativeButton.actions
          if (actions != null) {
            for (action in actions) {
              if (TextUtils.isEmpty(action.value) || action.type == null) {
                continue
              }
              if (action.type == ActionType.JS_CALLBACK) {
                if (!TextUtils.isEmpty(action.value)) {
                  activity.webView.evaluateJavascript(action.value)
                }
              } else if (action.type == ActionType.WEB) {
                activity.webView.loadUrl(action.value)
              } else {
                ActionDispatcher.dispatch(action)
              }
            }
          }
        }
      })

    val positiveButton = params.positiveButton
    if (positiveButton != null) {
      val colorType = positiveButton.colorType ?: JsDialogParams.ColorType.POSITIVE
      builder.setPositiveTextColor(colorType.mTextColorRes)
      builder.setPositiveButton(positiveButton.text ?: ""
        , object : CommonDialog.DialogButtonListener {
        override fun onClick(dialog: CommonDialog) {
          val actions = positiveButton.actions
          if (actions != null) {
            for (action in actions) {
              if (TextUtils.isEmpty(action.value) || action.type == null) {
                continue
              }
              if (action.type == ActionType.JS_CALLBACK) {
                if (!TextUtils.isEmpty(action.value)) {
                  activity.webView.evaluateJavascript(action.value)
                }
              } else if (action.type == ActionType.WEB) {
                activity.webView.loadUrl(action.value)
              } else {
                ActionDispatcher.dispatch(action)
              }
            }
          }
        }
      })
    }
    val commonDialog = builder.build()
    commonDialog.show(activity.supportFragmentManager, null)
  }
}
