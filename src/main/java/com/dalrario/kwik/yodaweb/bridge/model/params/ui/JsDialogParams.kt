/*
 * Gson model for a dialog request: a title, content and up to two ButtonParams, each with text, a
 * ColorType and a list of Actions. ColorType maps the JSON strings positive, negative and neutral
 * to a text color resource. Each constant reads that resource from DesignTheme's dialog colors in
 * its init block, and NEUTRAL reuses the positive color.
 */
package com.dalrario.kwik.yodaweb.bridge.model.params.ui

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.design.DesignTheme
import com.dalrario.kwik.model.Action
import com.dalrario.kwik.yodaweb.bridge.model.params.BaseParams

class JsDialogParams : BaseParams() {
  @JvmField
  @SerializedName("title")
  var title: String? = null

  @JvmField
  @SerializedName("content")
  var content: String? = null

  @JvmField
  @SerializedName("negativeButton")
  var negativeButton: ButtonParams? = null

  @JvmField
  @SerializedName("positiveButton")
  var positiveButton: ButtonParams? = null

  enum class ColorType {
    @SerializedName("positive")
    POSITIVE {
      init {
        // This runs once, when the enum class is first loaded. A theme change after that is not
        // picked up unless the field is reassigned.
        mTextColorRes = DesignTheme.getDialogColors().positiveTextColorRes
      }
    },
    @SerializedName("negative")
    NEGATIVE {
      init {
        mTextColorRes = DesignTheme.getDialogColors().negativeTextColorRes
      }
    },
    @SerializedName("neutral")
    NEUTRAL {
      init {
        mTextColorRes = DesignTheme.getDialogColors().positiveTextColorRes
      }
    };

    /**
     * This starts at 0, and each constant's init block then overwrites it with a theme color.
     */
    @JvmField
    var mTextColorRes: Int = 0
  }

  class ButtonParams {
    @JvmField
    @SerializedName("text")
    var text: String? = null

    @JvmField
    @SerializedName("colorType")
    var colorType: ColorType? = null

    /**
     * The actions are kept in JSON order, and a null list means the button does nothing extra when
     * clicked.
     */
    @JvmField
    @SerializedName("actions")
    var actions: List<Action>? = null
  }
}
