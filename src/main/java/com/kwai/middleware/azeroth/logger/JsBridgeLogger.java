/*
 * Turns JSON text into analytics events. dispatch reads the outer "type" and "data" fields,
 * serializes the data back to a string and hands it to one of six handlers. Each handler parses
 * the string again, maps its keys onto an event builder with a CommonParams, and passes the event
 * to the event logger of the AzerothAnalyticsClient singleton. Every method catches its own
 * failures, logs them only when the client is in debug mode, and rethrows them only when
 * rethrowErrors is set.
 */
package com.kwai.middleware.azeroth.logger;

import static com.kwai.middleware.azeroth.utils.JsonHelper.Parser;
import static com.kwai.middleware.azeroth.utils.JsonHelper.getElement;
import static com.kwai.middleware.azeroth.utils.JsonHelper.getLong;
import static com.kwai.middleware.azeroth.utils.JsonHelper.getOptionalBoolean;
import static com.kwai.middleware.azeroth.utils.JsonHelper.getOptionalString;
import static com.kwai.middleware.azeroth.utils.JsonHelper.getString;

import android.util.Log;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;

public class JsBridgeLogger {

    /**
     * When true, any parse, validation or logging failure propagates to the caller after being
     * logged; when false it is swallowed.
     */
    private boolean rethrowErrors;

    public JsBridgeLogger() {
        // Reads the client's debug flag once, at construction, so debug builds rethrow by default
        // and later changes to the flag do not affect this instance.
        this(AzerothAnalyticsClient.getInstance().isDebug());
    }

    public JsBridgeLogger(boolean rethrowErrors) {
        this.rethrowErrors = rethrowErrors;
    }

    public void dispatch(String content) {
        try {
            // getAsJsonObject fails when the top-level value is not a JSON object; that failure
            // and any parse error land in the catch below.
            JsonObject jsonObject = Parser.parse(content).getAsJsonObject();
            String eventType = getString(jsonObject, "type", "");
            // The data element is turned back into JSON text because every handler takes a string
            // and parses it itself.
            String eventContent = getElement(jsonObject, "data").toString();
            switch (eventType) {
                case "setCurrentPage": {
                    logPage(eventContent);
                    break;
                }
                case "addElementShowEvent": {
                    logElementShow(eventContent);
                    break;
                }
                case "addTaskEvent": {
                    logTask(eventContent);
                    break;
                }
                case "addCustomStatEvent": {
                    logCustomStat(eventContent);
                    break;
                }
                case "addCustomProtoEvent": {
                    logCustomProto(eventContent);
                    break;
                }
                case "addExceptionEvent": {
                    logException(eventContent);
                    break;
                }
                default: {
                    // Unrecognised types are routed into the same catch block as parse errors.
                    throw new IllegalArgumentException("type don't exist mapping");
                }
            }
        } catch (Exception e) {
            if (AzerothAnalyticsClient.getInstance().isDebug()) {
                // Logged with the tag JsBridgeLogger and an empty message, so the stack trace
                // carries all the detail.
                Log.e("JsBridgeLogger", "", e);
            }
            // The handlers catch their own exceptions, so a handler failure reaches this block
            // only when rethrowErrors is true; it is then logged once in the handler and again
            // here before being rethrown.
            if (rethrowErrors) {
                // Rethrowing the Exception compiles without a throws clause because the try block
                // can only throw unchecked exceptions.
                throw e;
            }
        }
    }

    /**
     * Maps "page" to the page name, "timeCost" to the creation duration and "contentPackage" to
     * the details, passing an empty string or 0L as the fallback for each key. The sample rate is
     * never read from the JSON and stays at the builder default of 1.0.
     */
    public void logPage(String content) {
        try {
            JsonObject jsonObject = Parser.parse(content).getAsJsonObject();
            // The event logger is looked up on every call rather than cached in this object.
            AzerothAnalyticsClient.getInstance().getEventLogger().log(AbstractPageEvent.builder()
                    .setPageName(getString(jsonObject, "page", ""))
                    .setIdentity(getString(jsonObject, "identity", ""))
                    .setActionType(getString(jsonObject, "actionType", ""))
                    .setStatus(getString(jsonObject, "status", ""))
                    .setPageType(getString(jsonObject, "pageType", ""))
                    .setCreateDuration(getLong(jsonObject, "timeCost", 0L))
                    .setParams(getOptionalString(jsonObject, "params", ""))
                    .setDetails(getOptionalString(jsonObject, "contentPackage", ""))
                    .setCommonParams(CommonParams.builder()
                            .setServiceName(getString(jsonObject, "serviceName", ""))
                            .setSubBiz(getString(jsonObject, "subBiz", ""))
                            .setNeedEncrypt(getOptionalBoolean(jsonObject, "needEncrypt", false))
                            .setRealtime(getOptionalBoolean(jsonObject, "realtime", false))
                            .build()
                    )
                    .build()
            );
        } catch (Exception e) {
            if (AzerothAnalyticsClient.getInstance().isDebug()) {
                Log.e("JsBridgeLogger", "", e);
            }
            if (rethrowErrors) {
                throw e;
            }
        }
    }

    /**
     * Reads the action, params and content package plus the shared CommonParams keys;
     * ElementShowEvent's build then validates the action.
     */
    public void logElementShow(String content) {
        try {
            JsonObject jsonObject = Parser.parse(content).getAsJsonObject();
            AzerothAnalyticsClient.getInstance().getEventLogger().log(ElementShowEvent.builder()
                    .setAction(getString(jsonObject, "action", ""))
                    .setParams(getOptionalString(jsonObject, "params", ""))
                    .setContentPackage(getOptionalString(jsonObject, "contentPackage", ""))
                    .setCommonParams(CommonParams.builder()
                            .setServiceName(getString(jsonObject, "serviceName", ""))
                            .setSubBiz(getString(jsonObject, "subBiz", ""))
                            .setNeedEncrypt(getOptionalBoolean(jsonObject, "needEncrypt", false))
                            .setRealtime(getOptionalBoolean(jsonObject, "realtime", false))
                            .build()
                    )
                    .build()
            );
        } catch (Exception e) {
            if (AzerothAnalyticsClient.getInstance().isDebug()) {
                Log.e("JsBridgeLogger", "", e);
            }
            if (rethrowErrors) {
                throw e;
            }
        }
    }

    /**
     * Here "type" is the task's own type inside the data object, not the outer dispatch type, and
     * "contentPackage" feeds the details field.
     */
    public void logTask(String content) {
        try {
            JsonObject jsonObject = Parser.parse(content).getAsJsonObject();
            AzerothAnalyticsClient.getInstance().getEventLogger().log(AbstractTaskEvent.builder()
                    .setAction(getString(jsonObject, "action", ""))
                    .setType(getString(jsonObject, "type", ""))
                    .setStatus(getString(jsonObject, "status", ""))
                    .setOperationType(getString(jsonObject, "operationType", ""))
                    .setOperationDirection(getString(jsonObject, "operationDirection", ""))
                    .setSessionId(getString(jsonObject, "sessionId", ""))
                    .setParams(getOptionalString(jsonObject, "params", ""))
                    .setDetails(getOptionalString(jsonObject, "contentPackage", ""))
                    .setCommonParams(CommonParams.builder()
                            .setServiceName(getString(jsonObject, "serviceName", ""))
                            .setSubBiz(getString(jsonObject, "subBiz", ""))
                            .setNeedEncrypt(getOptionalBoolean(jsonObject, "needEncrypt", false))
                            .setRealtime(getOptionalBoolean(jsonObject, "realtime", false))
                            .build()
                    )
                    .build()
            );
        } catch (Exception e) {
            if (AzerothAnalyticsClient.getInstance().isDebug()) {
                Log.e("JsBridgeLogger", "", e);
            }
            if (rethrowErrors) {
                throw e;
            }
        }
    }

    /**
     * Reads "key" and "value"; only the key is validated by CustomStatEvent's build.
     */
    public void logCustomStat(String content) {
        try {
            JsonObject jsonObject = Parser.parse(content).getAsJsonObject();
            AzerothAnalyticsClient.getInstance().getEventLogger().log(CustomStatEvent.builder()
                    .setKey(getString(jsonObject, "key", ""))
                    .setValue(getOptionalString(jsonObject, "value", ""))
                    .setCommonParams(CommonParams.builder()
                            .setServiceName(getString(jsonObject, "serviceName", ""))
                            .setSubBiz(getString(jsonObject, "subBiz", ""))
                            .setNeedEncrypt(getOptionalBoolean(jsonObject, "needEncrypt", false))
                            .setRealtime(getOptionalBoolean(jsonObject, "realtime", false))
                            .build()
                    )
                    .build()
            );
        } catch (Exception e) {
            if (AzerothAnalyticsClient.getInstance().isDebug()) {
                Log.e("JsBridgeLogger", "", e);
            }
            if (rethrowErrors) {
                throw e;
            }
        }
    }

    /**
     * The "payload" field must be Base64 text; setPayloadBase64 decodes it, and invalid text fails
     * with IllegalArgumentException inside this try.
     */
    public void logCustomProto(String content) {
        try {
            JsonObject jsonObject = Parser.parse(content).getAsJsonObject();
            AzerothAnalyticsClient.getInstance().getEventLogger().log(CustomProtoEvent.builder()
                    .setType(getString(jsonObject, "type", ""))
                    .setPayloadBase64(getString(jsonObject, "payload", ""))
                    .setCommonParams(CommonParams.builder()
                            .setServiceName(getString(jsonObject, "serviceName", ""))
                            .setSubBiz(getString(jsonObject, "subBiz", ""))
                            .setNeedEncrypt(getOptionalBoolean(jsonObject, "needEncrypt", false))
                            .setRealtime(getOptionalBoolean(jsonObject, "realtime", false))
                            .build()
                    )
                    .build()
            );
        } catch (Exception e) {
            if (AzerothAnalyticsClient.getInstance().isDebug()) {
                Log.e("JsBridgeLogger", "", e);
            }
            if (rethrowErrors) {
                throw e;
            }
        }
    }

    /**
     * The "type" string goes straight to setTypeName and bypasses the integer mapping, so the name
     * is logged exactly as given, subject only to the validator.
     */
    public void logException(String content) {
        try {
            JsonObject jsonObject = Parser.parse(content).getAsJsonObject();
            // ExceptionEvent.builder presets the "EXCEPTION" name, and the JSON type then replaces
            // it; a missing type becomes the empty-string fallback before validation.
            AzerothAnalyticsClient.getInstance().getEventLogger().log(ExceptionEvent.builder()
                    .setMessage(getString(jsonObject, "message", ""))
                    .setTypeName(getString(jsonObject, "type", ""))
                    .setCommonParams(CommonParams.builder()
                            .setServiceName(getString(jsonObject, "serviceName", ""))
                            .setSubBiz(getString(jsonObject, "subBiz", ""))
                            .setNeedEncrypt(getOptionalBoolean(jsonObject, "needEncrypt", false))
                            .setRealtime(getOptionalBoolean(jsonObject, "realtime", false))
                            .build()
                    )
                    .build()
            );
        } catch (Exception e) {
            if (AzerothAnalyticsClient.getInstance().isDebug()) {
                Log.e("JsBridgeLogger", "", e);
            }
            if (rethrowErrors) {
                throw e;
            }
        }
    }
}
