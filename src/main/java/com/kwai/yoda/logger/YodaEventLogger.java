/*
 * Builds analytics events for hybrid package loads, JS bridge invokes and emits, and web view
 * loads, then hands them to the Azeroth event logger. Each public method fills a fresh params
 * model. Fields it cannot fill are left null or at their default values. It then calls logEvent,
 * which serializes the model to JSON and reports it later on an Async task under the "yoda"
 * category.
 */
package com.kwai.yoda.logger;

import android.os.SystemClock;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.JsonUtil;
import com.kwai.yoda.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YodaEventLogger {

    /**
     * Null records are skipped in the sum but stay in the list. For sizes 100, null and 250 the
     * total is 350.
     */
    public static void logHybridLoad(List<HybridLoadParams.HybridRecord> recordList) {
        long totalSize = 0;
        for (HybridLoadParams.HybridRecord hybridRecord : recordList) {
            if (hybridRecord != null) {
                totalSize += hybridRecord.mSize;
            }
        }
        HybridLoadParams params = new HybridLoadParams();
        // The caller's list is stored by reference and serialized later on a background task, so
        // changes made to it after this call can show up in the report.
        params.mList = recordList;
        params.mVersion = "1.2.2.2";
        params.mTotalSize = totalSize;
        logEvent("yoda", "yoda_hybrid_load_event", params);
    }

    public static void logInvokeEvent(YodaBaseWebView webView, long timeBegin, String nameSpace, String command, String actParams, int resultType, String errMsg) {
        InvokeEventParams params = new InvokeEventParams();
        params.mVersion = "1.2.2.2";
        params.mResultType = resultType;
        // timeBegin must come from SystemClock.elapsedRealtime. For example, a begin of 1000 and
        // an end of 1250 record 250 ms.
        long timeEnd = SystemClock.elapsedRealtime();
        params.mDuration = timeEnd - timeBegin;

        if (!CharSequenceUtils.isEmpty(errMsg)) {
            params.mErrorMsg = errMsg;
        }

        // Without a web view, the URL and bizId stay null; with one, a null URL becomes an empty
        // string.
        if (webView != null) {
            if (webView.getLaunchModel() != null) {
                params.mBizId = CharSequenceUtils.emptyIfNull(webView.getLaunchModel().getBizId());
            }
            String url = webView.getLoadUrl();
            params.mUrl = CharSequenceUtils.emptyIfNull(url);
        }

        if (!CharSequenceUtils.isEmpty(nameSpace)) {
            params.mNameSpace = nameSpace;
        }

        if (!CharSequenceUtils.isEmpty(command)) {
            params.mCommand = command;
        }

        if (actParams != null) {
            params.mParams = actParams;
        }

        logEvent("yoda", "yoda_js_bridge_invoke_event", params);
    }

    public static void logEmitEvent(YodaBaseWebView webView, String event, int resultType, String params, String errMsg) {
        EmitEventParams emitEventParams = new EmitEventParams();
        emitEventParams.mVersion = "1.2.2.2";
        emitEventParams.mResultType = resultType;
        emitEventParams.mType = CharSequenceUtils.emptyIfNull(event);
        emitEventParams.mParams = CharSequenceUtils.emptyIfNull(params);

        if (!CharSequenceUtils.isEmpty(errMsg)) {
            emitEventParams.mErrorMsg = errMsg;
        }

        if (webView != null) {
            if (webView.getLaunchModel() != null) {
                emitEventParams.mBizId = CharSequenceUtils.emptyIfNull(webView.getLaunchModel().getBizId());
            }
            String url = webView.getLoadUrl();
            emitEventParams.mUrl = CharSequenceUtils.emptyIfNull(url);

        }

        logEvent("yoda", "yoda_js_bridge_emit_event", emitEventParams);
    }

    public static void logWebViewLoad(YodaBaseWebView webView, ResultType resultType, int status, String errorMsg) {
        WebViewLoadParams yodaEventParam = new WebViewLoadParams();
        yodaEventParam.mVersion = "1.2.2.2";
        yodaEventParam.mResultType = resultType;
        yodaEventParam.mStatus = status;
        if (!CharSequenceUtils.isEmpty(errorMsg)) {
            yodaEventParam.mErrorMessage = errorMsg;
        }

        if (webView != null) {
            // First load is true when the web view has not yet marked itself as loaded.
            yodaEventParam.mFirstLoad = !webView.getAlreadyLoaded();
            if (webView.getLaunchModel() != null) {
                // Unlike the bridge events, bizId is stored without emptyIfNull, so it can be null
                // here.
                yodaEventParam.mBizId = webView.getLaunchModel().getBizId();
            }
            String url = webView.getLoadUrl();
            yodaEventParam.mUrl = CharSequenceUtils.emptyIfNull(url);

            Map<String, Long> timeDataRecord = webView.getTimeDataRecordMap();
            // Marks are sorted ascending by timestamp, then made relative to the base mark, which
            // is itself left out. For example, base 100, start 150 and finish 400 give start=50
            // and finish=300, in that order in the LinkedHashMap.
            if (timeDataRecord.size() != 0) {
                final Long beforeViewConstructorBeCalled = timeDataRecord.get("beforeViewConstructorBeCalled");
                final ArrayList<Map.Entry<String, Long>> timeDataList = new ArrayList<>(timeDataRecord.entrySet());
                Collections.sort(timeDataList, YodaEventLogger::compareEntries);
                Map<String, Long> resultTimeDataList = new LinkedHashMap<>();
                for (Map.Entry<String, Long> timeDataEntry : timeDataList) {
                    if ("beforeViewConstructorBeCalled".equals(timeDataEntry.getKey())) {
                        continue;
                    }

                    resultTimeDataList.put(timeDataEntry.getKey(),
                            beforeViewConstructorBeCalled != null ?
                                    timeDataEntry.getValue() - beforeViewConstructorBeCalled : timeDataEntry.getValue());
                }
                yodaEventParam.mTimeDataList = resultTimeDataList;
            }

            Map<String, WebViewLoadParams.ResourceFileInfo> matchedResourceMap = webView.getMatchedResourceFileInfoMap();
            // A set removes duplicate hyIds shared by several resources, so the list's order
            // follows the HashSet and not the resources.
            Set<String> matchedHyIdSet = new HashSet<>();
            if (matchedResourceMap != null) {
                for (WebViewLoadParams.ResourceFileInfo value : matchedResourceMap.values()) {
                    if (value != null && !CharSequenceUtils.isEmpty(value.mHyId)) {
                        matchedHyIdSet.add(value.mHyId);
                    }
                }
            }
            yodaEventParam.mMatchedHyIdList = new ArrayList<>(matchedHyIdSet);
            yodaEventParam.mResourceFileInfoMap = matchedResourceMap;
            yodaEventParam.mMatchedMemoryCache = false;
            yodaEventParam.mWebViewType = "WebView";
            yodaEventParam.mStartTimestamp = webView.getPageStartTime();
        }

        logEvent("yoda", "yoda_webview_load_event", yodaEventParam);
    }

    /**
     * Orders entries by ascending value; the long difference is narrowed to int for the
     * comparator's result.
     */
    private static int compareEntries(Map.Entry<String, Long> entryPre, Map.Entry<String, Long> entryPos) {
        return (int) (entryPre.getValue() - entryPos.getValue());
    }

    /**
     * Serialization and reporting run on an Async task, so they happen after the caller returns
     * and the caller's thread is not blocked.
     */
    private static void logEvent(String category, String event, Serializable serializable) {
        Async.submit(() -> {
            reportEvent(serializable, category, event);
        });
    }

    private static void reportEvent(Serializable serializable, String category, String event) {
        // A null model reports nothing. A null JSON string is logged and sent as an empty string.
        if (serializable != null) {
            String jsonString = JsonUtil.toJson(serializable);
            LogUtil.log("YodaLogger", CharSequenceUtils.emptyIfNull(jsonString));
            AzerothAnalyticsClient.getInstance().getEventLogger().logCustomStat(category, event, CharSequenceUtils.emptyIfNull(jsonString));
        }
    }
}
