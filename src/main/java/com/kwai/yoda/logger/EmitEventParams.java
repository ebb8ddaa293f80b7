/*
 * Gson model for a JS bridge emit event report; each field's JSON key comes from its
 * SerializedName, and YodaEventLogger fills it.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class EmitEventParams implements Serializable {

    private static final long serialVersionUID = 6776803753028907002L;

    @SerializedName("version")
    public String mVersion;

    @SerializedName("result_type")
    public int mResultType;

    @SerializedName("errorMsg")
    public String mErrorMsg;

    @SerializedName("event_type")
    public String mType;

    @SerializedName("event_params")
    public String mParams;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("biz_id")
    public String mBizId;
}
