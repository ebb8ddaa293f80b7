/*
 * Adapts the Azeroth logger interface to Kanas: each method copies the fields of an incoming log
 * object into the matching Kanas event builder, rebuilds its common parameters, and hands the
 * result to the Kanas singleton. Before that, every method except addShowEvent checks the event's
 * sample ratio. When the event is not sampled, it logs a debug line and returns without reporting.
 * Enum fields arrive as names and are turned into the integer constants of the protobuf nano
 * classes by parseEnumValue. Each field has a fixed default for when the name cannot be resolved.
 */
package com.kwai.kanas;

import android.util.Log;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.d.CommonParams;
import com.kwai.kanas.d.CustomProtoEvent;
import com.kwai.kanas.d.CustomStatEvent;
import com.kwai.kanas.d.ElementEventBuilder;
import com.kwai.kanas.d.ExceptionEvent;
import com.kwai.kanas.d.KanasEvent;
import com.kwai.kanas.d.ShowEvent;
import com.kwai.middleware.azeroth.c.ReflectUtils;
import com.kwai.middleware.azeroth.c.SamplingUtils;
import com.kwai.middleware.azeroth.logger.CustomProtoEventLog;
import com.kwai.middleware.azeroth.logger.CustomStatEventLog;
import com.kwai.middleware.azeroth.logger.ElementShowEventLog;
import com.kwai.middleware.azeroth.logger.ExceptionEventLog;
import com.kwai.middleware.azeroth.logger.Logger;
import com.kwai.middleware.azeroth.logger.ShowEventLog;
import com.kwai.middleware.azeroth.logger.TaskEventLog;

class KanasLoggerAdapter implements Logger {
    @Override
    public void addShowEvent(ShowEventLog event) {
        Kanas kanas = Kanas.get();
        // Show events are never sampled here, and their common parameters leave out the sample
        // ratio that the other event types pass on. Unresolvable status, action type and page type
        // names fall back to 1.
        kanas.addShowEvent(ShowEvent.builder().page(event.page())
                .eventId(event.eventId())
                .params(event.params())
                .details(event.details())
                .extraInfo(event.extraInfo())
                .status(Integer.valueOf(parseEnumValue(ClientEvent.ShowEvent.Status.class, event.status(), 1)))
                .actionType(Integer.valueOf(parseEnumValue(ClientEvent.ShowEvent.ActionType.class, event.actionType(), 1)))
                .pageType(parseEnumValue(ClientEvent.UrlPackage.PageType.class, event.pageType(), 1))
                .commonParams(CommonParams.builder()
                        .serviceName(event.commonParams().serviceName())
                        .subBiz(event.commonParams().subBiz())
                        .needEncrypt(event.commonParams().needEncrypt())
                        .realtime(event.commonParams().realtime())
                        .build())
                .build());
    }

    @Override
    public void addElementShowEvent(ElementShowEventLog event) {
        // Sampling happens before the Kanas singleton is touched, so a dropped event costs only
        // the debug log line.
        if (!SamplingUtils.shouldSample(event.commonParams().sampleRatio())) {
            Log.d("Kanas", "Drop a ElementShowEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas kanas = Kanas.get();
        kanas.addElementShowEvent(ElementEventBuilder.builder()
                .action(event.action())
                .params(event.params())
                .details(event.details())
                .commonParams(CommonParams.builder()
                        .serviceName(event.commonParams().serviceName())
                        .subBiz(event.commonParams().subBiz())
                        .needEncrypt(event.commonParams().needEncrypt())
                        .realtime(event.commonParams().realtime())
                        .sampleRatio(event.commonParams().sampleRatio())
                        .build())
                .build());
    }

    @Override
    public void addTaskEvent(TaskEventLog event) {
        if (!SamplingUtils.shouldSample(event.commonParams().sampleRatio())) {
            Log.d("Kanas", "Drop a TaskEvent log, action: " + event.action() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas kanas = Kanas.get();
        // Defaults when a name cannot be resolved: type 1, status 0, operation type 1, operation
        // direction 0. The session id is passed through from the log object unchanged.
        kanas.addTaskEvent(KanasEvent.builder()
                .action(event.action())
                .params(event.params())
                .details(event.details())
                .type(parseEnumValue(ClientEvent.TaskEvent.Type.class, event.type(), 1))
                .status(parseEnumValue(ClientEvent.TaskEvent.Status.class, event.status(), 0))
                .operationType(parseEnumValue(ClientEvent.TaskEvent.OperationType.class, event.operationType(), 1))
                .operationDirection(parseEnumValue(ClientEvent.TaskEvent.OperationDirection.class, event.operationDirection(), 0))
                .sessionId(event.sessionId())
                .commonParams(CommonParams.builder()
                        .serviceName(event.commonParams().serviceName())
                        .subBiz(event.commonParams().subBiz())
                        .needEncrypt(event.commonParams().needEncrypt())
                        .realtime(event.commonParams().realtime())
                        .sampleRatio(event.commonParams().sampleRatio())
                        .build())
                .build());
    }

    @Override
    public void addCustomStatEvent(CustomStatEventLog event) {
        if (!SamplingUtils.shouldSample(event.commonParams().sampleRatio())) {
            Log.d("Kanas", "Drop a CustomStatEvent log, key: " + event.key() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas kanas = Kanas.get();
        // Key and value are copied unchanged; only sampling and common parameters are handled
        // here.
        kanas.addCustomStatEvent(CustomStatEvent.builder()
                .key(event.key())
                .value(event.value())
                .commonParams(CommonParams.builder()
                        .serviceName(event.commonParams().serviceName())
                        .subBiz(event.commonParams().subBiz())
                        .needEncrypt(event.commonParams().needEncrypt())
                        .realtime(event.commonParams().realtime())
                        .sampleRatio(event.commonParams().sampleRatio())
                        .build())
                .build());
    }

    @Override
    public void addExceptionEvent(ExceptionEventLog event) {
        if (!SamplingUtils.shouldSample(event.commonParams().sampleRatio())) {
            Log.d("Kanas", "Drop a ExceptionEvent log, message: " + event.message() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas kanas = Kanas.get();
        // An exception type name that cannot be resolved falls back to 2.
        kanas.addExceptionEvent(ExceptionEvent.builder()
                .message(event.message())
                .type(parseEnumValue(ClientStat.ExceptionEvent.Type.class, event.type(), 2))
                .commonParams(CommonParams.builder()
                        .serviceName(event.commonParams().serviceName())
                        .subBiz(event.commonParams().subBiz())
                        .needEncrypt(event.commonParams().needEncrypt())
                        .realtime(event.commonParams().realtime())
                        .sampleRatio(event.commonParams().sampleRatio())
                        .build())
                .build());
    }

    @Override
    public void addCustomProtoEvent(CustomProtoEventLog event) {
        if (!SamplingUtils.shouldSample(event.commonParams().sampleRatio())) {
            Log.d("Kanas", "Drop a CustomProtoEvent log, type: " + event.type() + ", sampleRatio: " + event.commonParams().sampleRatio());
            return;
        }
        Kanas kanas = Kanas.get();
        // The custom type and payload are passed on as given, together with the rebuilt common
        // parameters including the sample ratio.
        kanas.addCustomProtoEvent(CustomProtoEvent.builder()
                .type(event.type())
                .payload(event.payload())
                .commonParams(CommonParams.builder()
                        .serviceName(event.commonParams().serviceName())
                        .subBiz(event.commonParams().subBiz())
                        .needEncrypt(event.commonParams().needEncrypt())
                        .realtime(event.commonParams().realtime())
                        .sampleRatio(event.commonParams().sampleRatio())
                        .build())
                .build());
    }

    /**
     * Reads the static field named by name from the enum holder class through ReflectUtils and
     * unboxes it. Any exception gives defaultValue instead: a name the class does not declare, a
     * field that is not an Integer (ClassCastException), or a null value, which fails on unboxing.
     * Example: a task status name the class does not declare yields 0 in addTaskEvent.
     */
    private int parseEnumValue(Class<?> enumType, String name, int defaultValue) {
        try {
            return (Integer) ReflectUtils.getStaticFieldValue(enumType, name);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
