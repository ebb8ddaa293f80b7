/*
 * Gson-mapped toast request from script: the text plus a type, where the JSON strings normal,
 * success and error pick the constant.
 */
package com.dalrario.kwik.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

public final class JsToastParams {
    @SerializedName("text")
    public String text;
    @SerializedName("type")
    public Type type;

    public enum Type {
        @SerializedName("normal")
        NORMAL,
        @SerializedName("success")
        SUCCESS,
        @SerializedName("error")
        ERROR
    }
}
