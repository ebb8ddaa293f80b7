package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

/**
 * How an {@link Action}'s URL is handled.
 */
public enum ActionType {
    @SerializedName("web")
    WEB,
    @SerializedName("inner_redirect")
    INNER_REDIRECT,
    @SerializedName("report")
    REPORT,
    @SerializedName("js_callback")
    JS_CALLBACK
}
