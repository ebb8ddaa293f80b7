/*
 * Declares the sink that accepts each event type, plus shortcuts that build a custom-stat or
 * exception event from plain arguments. The shortcuts wrap the service name and sub-business in a
 * default CommonParams and pass the result to the matching log overload. The shorter overloads
 * funnel into two four-argument methods, so builder validation always happens there.
 */
package com.kwai.middleware.azeroth.logger;

import android.util.Log;

import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.util.Map;

public interface EventLogger {

    /**
     * @param pageEvent 页面
     */
    void log(AbstractPageEvent pageEvent);

    /**
     * @param elementShowEvent 元素展示
     */
    void log(ElementShowEvent elementShowEvent);

    /**
     * @param taskEvent 独立任务
     */
    void log(AbstractTaskEvent taskEvent);

    /**
     * @param customStatEvent 自定义数据结构
     */
    void log(CustomStatEvent customStatEvent);

    /**
     * @param exceptionEvent 异常事件
     */
    void log(ExceptionEvent exceptionEvent);

    /**
     * @param customProtoEvent 事件详情
     */
    void log(CustomProtoEvent customProtoEvent);


    default void logCustomStat(String serviceName, String key, String value) {
        // An empty sub-business mirrors the default that CommonParams.builder applies.
        logCustomStat(serviceName, "", key, value);
    }

    default void logCustomStat(String serviceName, String subBiz, String key, Map<String, String> details) {
        // A null map becomes an empty string; otherwise the map is serialized to JSON text and
        // stored as the event value.
        logCustomStat(serviceName, subBiz, key, details == null ? "" : JsonUtils.MapJson.toJson(details));
    }

    default void logCustomStat(String serviceName, String subBiz, String key, String details) {
        log(CustomStatEvent
                .builder()
                .setCommonParams(CommonParams
                        .builder()
                        .setServiceName(serviceName)
                        .setSubBiz(subBiz)
                        .build())
                .setKey(key)
                .setValue(details)
                .build());
    }

    default void logException(String serviceName, String subBiz, Throwable throwable) {
        String message = Log.getStackTraceString(throwable);
        // Passes type 2, which ExceptionEvent.typeName maps through its default branch to
        // "EXCEPTION".
        logException(serviceName, subBiz, message, 2);
    }

    default void logException(String serviceName, Throwable throwable) {
        logException(serviceName, "", throwable);
    }

    default void logException(String serviceName, String subBiz, String message, @ExceptionType int type) {
        // Validation errors from either builder surface here, before log is reached.
        log(ExceptionEvent
                .builder()
                .setCommonParams(CommonParams
                        .builder()
                        .setServiceName(serviceName)
                        .setSubBiz(subBiz)
                        .build())
                .setMessage(message)
                .setType(type)
                .build());
    }
}
