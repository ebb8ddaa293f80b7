package com.kwai.chat.kwailink.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push service token of the device, with the type of push service that gave it; registered with
 * the link so that the server can reach the app through that service.
 */
public class PushTokenInfo {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PASSTHROUGH = "isPassthrough";

    public int type;
    public String token;
    /** Whether the service passes messages through to the app rather than showing them. */
    public boolean isPassthrough;

    public PushTokenInfo(int type, String token, boolean isPassthrough) {
        this.type = type;
        this.token = token;
        this.isPassthrough = isPassthrough;
    }

    public PushTokenInfo(JSONObject jsonObject) {
        type = jsonObject.optInt(KEY_TYPE);
        token = jsonObject.optString(KEY_TOKEN, null);
        isPassthrough = jsonObject.optBoolean(KEY_PASSTHROUGH);
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_TOKEN, token);
            jsonObject.put(KEY_PASSTHROUGH, isPassthrough);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}
