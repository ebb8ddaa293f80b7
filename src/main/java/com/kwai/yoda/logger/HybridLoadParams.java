/*
 * Gson model for a hybrid package load report: a version, a list of per-package records, and their
 * total size.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HybridLoadParams implements Serializable {

    private static final long serialVersionUID = 7980465017812302552L;

    @SerializedName("version")
    public String mVersion;

    /**
     * 总下载资源大小
     */
    @SerializedName("total_size")
    public long mTotalSize;

    @SerializedName("hybrid_list")
    public List<HybridRecord> mList;

    /**
     * One package's result: its hyId, URL, size, outcome and error text.
     */
    public static class HybridRecord implements Serializable {

        private static final long serialVersionUID = -4334526014313249466L;

        @SerializedName("hy_id")
        public String mHyId;

        @SerializedName("url")
        public String mUrl;

        @SerializedName("size")
        public long mSize;

        @SerializedName("result_type")
        public ResultType mResultType;

        @SerializedName("error_msg")
        public String mErrorMessage;
    }
}
