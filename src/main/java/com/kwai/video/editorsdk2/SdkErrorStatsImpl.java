/*
 * Exposes an EditorSdk2 error record through SdkErrorStats, returning 0 or an empty string when no
 * record is present. It also builds a nested map from the three error fields.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.HashMap;
import java.util.Map;

class SdkErrorStatsImpl implements SdkErrorStats
{

    private EditorSdk2.EditorSdkError error;

    SdkErrorStatsImpl(EditorSdk2.EditorSdkError error)
    {
        this.error = error;
    }

    @Override
    public int getErrorCode()
    {
        if (error == null) return 0;
        return error.code;
    }

    @Override
    public String getErrorMessage()
    {
        if (error == null) return "";
        return error.message;
    }

    @Override
    public int getErrorType()
    {
        if (error == null) return 0;
        return error.type;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        // Unlike the getters, a missing error yields null here rather than an empty map, so
        // callers must check the result.
        if (error == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        // The three fields go into an inner map stored under editor_sdk_error, giving
        // {editor_sdk_error: {error_code, error_message, error_type}}.
        Map<String, Object> e = new HashMap<>();
        e.put("error_code", this.getErrorCode());
        e.put("error_message", this.getErrorMessage());
        e.put("error_type", this.getErrorType());
        map.put("editor_sdk_error", e);
        return map;
    }
}
