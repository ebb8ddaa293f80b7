/*
 * Gson model for a web view page load report. It carries the outcome, timing marks, matched
 * offline package ids, the resource matches with their hyIds, and page start time.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WebViewLoadParams implements Serializable {

    private static final long serialVersionUID = -5569711628259780007L;

    @SerializedName("version")
    public String mVersion;

    @SerializedName("first_load")
    public boolean mFirstLoad;

    @SerializedName("result_type")
    public ResultType mResultType;

    /**
     * Timing marks sorted by value, each made relative to "beforeViewConstructorBeCalled" when
     * that mark is present.
     */
    @SerializedName("time_data")
    public Map<String, Long> mTimeDataList;

    @SerializedName("url")
    public String mUrl;

    /**
     * 该次加载可以匹配上离线包的 HyId
     */
    @SerializedName("matched_hybrid_package")
    public List<String> mMatchedHyIdList;

    /**
     * 是否加载命中内存缓存
     */
    @SerializedName("matched_memory_cache")
    public boolean mMatchedMemoryCache;

    /**
     * 匹配上资源的名词与 hyId 信息
     */
    @SerializedName("files")
    public Map<String, ResourceFileInfo> mResourceFileInfoMap;

    /**
     * WebViewLoad 过程需要用户自定义的状态
     */
    @SerializedName("status")
    public int mStatus;

    @SerializedName("error_msg")
    public String mErrorMessage;

    /**
     * 不同的webview容器
     */
    @SerializedName("webview_type")
    public String mWebViewType;

    /**
     * 渲染页面本地的开始时间
     */
    @SerializedName("start_timestamp")
    public long mStartTimestamp;

    @SerializedName("biz_id")
    public String mBizId;

    /**
     * Records which hyId a matched resource came from, together with an int source code.
     */
    public static class ResourceFileInfo implements Serializable {

        private static final long serialVersionUID = 1273836601065954226L;

        @SerializedName("hy_id")
        public String mHyId;

        @SerializedName("source")
        public int mSource;
    }
}
