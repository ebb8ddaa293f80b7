/*
 * Gson model for a JS bridge invoke event report, filled by YodaEventLogger.logInvokeEvent.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class InvokeEventParams implements Serializable {

    private static final long serialVersionUID = 6776803753028907002L;

    @SerializedName("version")
    public String mVersion;

    /**
     * Milliseconds between the caller's timeBegin and the moment the event is built, both from
     * SystemClock.elapsedRealtime.
     */
    @SerializedName("duration")
    public long mDuration;

    @SerializedName("result_type")
    public int mResultType;

    @SerializedName("namespace")
    public String mNameSpace;

    @SerializedName("api")
    public String mCommand;

    @SerializedName("params")
    public String mParams;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("biz_id")
    public String mBizId;

    @SerializedName("error_msg")
    public String mErrorMsg;
}
